/*
 * Builds the PAIROFF request from SRC, DST and DATA values the caller gives, and does not use the
 * application's stored SRC and DST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqPairOff extends BaseRequest {
    private String src;
    private String dst;
    private String data;

    public ReqPairOff(String src, String dst, String data) {
        this.src = src;
        this.dst = dst;
        this.data = data;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "PAIROFF");
        // Values are put as passed, so null arguments become null entries.
        map.put("SRC", src);
        map.put("DST", dst);
        map.put("DATA", data);
        return map;
    }
}
