/*
 * Builds the PUSHINF request with only the command and the application's SRC value.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqPushInf extends BaseRequest {

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "PUSHINF");
        setMapDevInfoSrc();
        return map;
    }
}
