/*
 * Builds a credential request with email, password and a fixed app_id. Unlike the other requests
 * here, it has no CMD key.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetHid extends BaseRequest {

    private String email;
    private String password;

    public ReqGetHid(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("email", email);
        map.put("password", password);
        map.put("app_id", "1");
        return map;
    }
}
