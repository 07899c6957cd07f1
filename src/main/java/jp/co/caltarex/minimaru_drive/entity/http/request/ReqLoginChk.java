/*
 * Builds the LOGINCHK request from the stored login info's cspf_id and login_datetime plus a fixed
 * app_id, and uses lowercase keys for those three.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;

public class ReqLoginChk extends BaseRequest {

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "LOGINCHK");
        // One lookup serves both fields, so both come from the same login info object.
        LoginInfo loginInfo=AppDataManager.getInstance().getLoginInfo();
        map.put("cspf_id", loginInfo.getCspf_id());
        map.put("login_datetime", loginInfo.getLogin_datetime());
        map.put("app_id", "1");
        return map;
    }
}
