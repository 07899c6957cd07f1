/*
 * Builds a query map of the current password and new_password, plus a fixed app_id "1" and an
 * empty scheme. The cspf_id and token are taken from AppDataManager's login info when getQueryMap
 * runs.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqPwdUpdate extends BaseRequest {

    private String password;

    private String new_password;

    @Override
    public Map<String, String> getQueryMap() {
        // password holds the current password; both password values come from the constructor or
        // setters.
        map.put("password", password);
        map.put("new_password", new_password);
        // Unlike ReqGetUser, there is no per-instance override here, so these credentials always
        // follow the stored login.
        map.put("cspf_id", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        map.put("token", AppDataManager.getInstance().getLoginInfo().getToken());
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public ReqPwdUpdate(String password, String new_password) {
        this.password = password;
        this.new_password = new_password;
    }

    public ReqPwdUpdate() {
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
