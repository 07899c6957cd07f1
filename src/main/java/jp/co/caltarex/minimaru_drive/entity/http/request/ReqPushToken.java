/*
 * Builds the PUSHTOKEN request with the application's SRC, then the caller's token and a fixed
 * OSKIND code, with no DST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqPushToken extends BaseRequest {
    private String token;

    public ReqPushToken(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "PUSHTOKEN");
        setMapDevInfoSrc();
        map.put("TOKEN", token);
        map.put("OSKIND", "1");
        return map;
    }
}
