/*
 * Builds the GETNOTICE request with an APPTYPE value and no SRC or DST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetNotice extends BaseRequest {
    private String appType;

    /**
     * APPTYPE defaults to "1", the same code that other requests here send as a fixed value.
     */
    public ReqGetNotice() {
        this.appType ="1";
    }

    public ReqGetNotice(String appType) {
        this.appType = appType;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETNOTICE");
        map.put("APPTYPE", this.appType);
        return map;
    }
}
