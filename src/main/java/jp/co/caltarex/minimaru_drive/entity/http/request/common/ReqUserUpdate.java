/*
 * Builds a query map of a passcode plus the stored login's cspf_id and token, with a fixed app_id
 * "1" and an empty scheme. The login values are read from AppDataManager when getQueryMap runs.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqUserUpdate extends BaseRequest {


    private String password;

    @Override
    public Map<String, String> getQueryMap() {
        // The password field fills the confirmation_passcode key, so the map has no password
        // entry.
        map.put("confirmation_passcode", password);
        map.put("cspf_id", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        map.put("token", AppDataManager.getInstance().getLoginInfo().getToken());
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqUserUpdate(String password) {
        this.password = password;
    }

    public ReqUserUpdate() {
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
