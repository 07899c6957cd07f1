/*
 * Builds the GETCKDNAPPINFO request carrying only the caller's token. Unlike most requests here,
 * it adds no SRC or DST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetCkdnAppInfo extends BaseRequest {

    private String token;

    public ReqGetCkdnAppInfo(String token) {
        this.token = token;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETCKDNAPPINFO");
        map.put("TOKEN", token);
        return map;
    }
}
