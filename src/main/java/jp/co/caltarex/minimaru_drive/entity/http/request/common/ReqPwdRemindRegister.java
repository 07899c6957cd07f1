/*
 * Builds a query map of cspf_id, confirmation_passcode and password, together with a fixed app_id
 * "1" and an empty scheme. All three values come from the constructor or setters, not from
 * AppDataManager. Any value left unset goes into the map as null.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqPwdRemindRegister extends BaseRequest {

    private String cspfId;
    private String confirmationPassCode;
    private String password;

    @Override
    public Map<String, String> getQueryMap() {
        map.put("cspf_id", cspfId);
        // The confirmationPassCode field is sent under the key confirmation_passcode, separate
        // from the password key.
        map.put("confirmation_passcode", confirmationPassCode);
        map.put("password", password);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public String getCspfId() {
        return cspfId;
    }

    public void setCspfId(String cspfId) {
        this.cspfId = cspfId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmationPassCode() {
        return confirmationPassCode;
    }

    public void setConfirmationPassCode(String confirmationPassCode) {
        this.confirmationPassCode = confirmationPassCode;
    }


    public ReqPwdRemindRegister(String cspfId, String confirmationPassCode, String password) {
        this.cspfId = cspfId;
        this.confirmationPassCode = confirmationPassCode;
        this.password = password;
    }

    public ReqPwdRemindRegister() {
    }
}
