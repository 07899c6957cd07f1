/*
 * Builds the GETNOTICE2 request with only the application's SRC value and no DST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetNotice2 extends BaseRequest{
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETNOTICE2");

        setMapDevInfoSrc();
        return map;
    }
}
