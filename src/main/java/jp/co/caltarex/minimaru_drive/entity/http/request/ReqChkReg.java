/*
 * Builds the CHKREG request from SRC and DST values the caller supplies, in place of the
 * application's stored values.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqChkReg extends BaseRequest {

    private String src;
    private String dst;

    public ReqChkReg(String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "CHKREG");
        // Arguments are put as passed, so null arguments become null entries.
        map.put("SRC", src);
        map.put("DST", dst);
        return map;
    }
}
