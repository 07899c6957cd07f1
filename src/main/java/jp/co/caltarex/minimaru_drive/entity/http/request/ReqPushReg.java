/*
 * Builds the PUSHREG request with the application's SRC, no DST, and the caller's PUSHINF string
 * added after SRC.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqPushReg extends BaseRequest {

    private String pushInf;

    public ReqPushReg(String pushInf) {
        this.pushInf = pushInf;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "PUSHREG");
        setMapDevInfoSrc();
        map.put("PUSHINF", pushInf);
        return map;
    }
}
