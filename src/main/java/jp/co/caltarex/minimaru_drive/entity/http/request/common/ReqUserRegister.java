/*
 * Builds a query map of cspf_id and a passcode, plus a fixed app_id "1" and an empty scheme. All
 * values come from the instance.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqUserRegister extends BaseRequest {

    private String cspfId;
    private String password;

    @Override
    public Map<String, String> getQueryMap() {
        map.put("cspf_id", cspfId);
        // The field named password is what the map holds under the key confirmation_passcode; no
        // key named password is written.
        map.put("confirmation_passcode", password);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqUserRegister(String cspfId, String password) {
        this.cspfId = cspfId;
        this.password = password;
    }

    public ReqUserRegister() {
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

}
