/*
 * Builds the FWSETTING request: the application's SRC and DST, followed by the caller's FWMODE and
 * FWTIME values, which are passed through unchanged, nulls included.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqFwSetting extends BaseRequest {

    private String FwMode;
    private String FwTime;

    public ReqFwSetting(String fwMode, String fwTime) {
        FwMode = fwMode;
        FwTime = fwTime;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "FWSETTING");
        setMapDevInfo();
        map.put("FWMODE", FwMode);
        map.put("FWTIME", FwTime);
        return map;
    }
}
