/*
 * Builds a query map that pairs a new e-mail address with the current login's cspf_id and token,
 * plus a fixed app_id "1" and an empty scheme. The login values are read from AppDataManager each
 * time getQueryMap runs.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqEmailConfirm extends BaseRequest {

    private String new_email;

    @Override
    public Map<String, String> getQueryMap() {
        map.put("cspf_id", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        map.put("token", AppDataManager.getInstance().getLoginInfo().getToken());
        // Null until set by the constructor or setNew_email; it goes into the map as is.
        map.put("new_email", new_email);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqEmailConfirm() {
    }

    public ReqEmailConfirm(String newEmail) {
        this.new_email = newEmail;
    }

    public String getNew_email() {
        return new_email;
    }

    public void setNew_email(String new_email) {
        this.new_email = new_email;
    }
}
