/*
 * Builds the base credential map of cspf_id, token, app_id "1" and an empty scheme, which
 * ReqCountryUpdate and ReqInfoUpdate extend. Each credential comes from the instance when it is
 * non-empty; otherwise it comes from AppDataManager's login info at call time.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import android.text.TextUtils;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqGetUser extends BaseRequest {

    private String cspf_id;
    private String token;

    @Override
    public Map<String, String> getQueryMap() {
        // TextUtils.isEmpty is true for both null and "". So new ReqGetUser("", "t1") sends the
        // stored cspf_id together with token "t1".
        map.put("cspf_id", TextUtils.isEmpty(this.cspf_id) ? AppDataManager.getInstance().getLoginInfo().getCspf_id() : this.cspf_id);
        map.put("token", TextUtils.isEmpty(this.token) ? AppDataManager.getInstance().getLoginInfo().getToken() : this.token);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqGetUser() {
    }

    public ReqGetUser(String cspfId, String token) {
        this.cspf_id = cspfId;
        this.token = token;
    }

    public String getCspf_id() {
        return cspf_id;
    }

    public void setCspf_id(String cspf_id) {
        this.cspf_id = cspf_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
