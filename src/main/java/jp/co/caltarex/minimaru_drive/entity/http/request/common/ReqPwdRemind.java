/*
 * Builds a query map of the e-mail address plus a fixed app_id "1" and an empty scheme. It carries
 * no cspf_id or token, so it does not depend on a stored login.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqPwdRemind extends BaseRequest {

    private String email;

    @Override
    public Map<String, String> getQueryMap() {
        map.put("email",email);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqPwdRemind() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ReqPwdRemind(String email) {
        this.email = email;
    }
}
