/*
 * Builds the CHKMOVE request: the command plus the application's SRC and DST values, left
 * unencrypted.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqChkMove extends BaseRequest {
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "CHKMOVE");
        setMapDevInfo();
        return map;
    }
}
