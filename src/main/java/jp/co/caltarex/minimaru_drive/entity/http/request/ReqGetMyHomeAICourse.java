/*
 * Builds the GETMYHOMEAICOURSE request: the command plus the application's SRC and DST values.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetMyHomeAICourse extends BaseRequest {

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETMYHOMEAICOURSE");
        setMapDevInfo();
        return map;
    }
}
