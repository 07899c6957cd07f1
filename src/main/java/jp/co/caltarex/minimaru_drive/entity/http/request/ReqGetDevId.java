/*
 * Builds the GETDEVID request, which sends one SDEVID value and no SRC or DST keys.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class ReqGetDevId extends BaseRequest {

    private String sDevId;

    /**
     * This form takes SDEVID from the application's SRC value when the object is constructed, not
     * when the map is built.
     */
    public ReqGetDevId() {
        this.sDevId = ((MyApplication) Utils.getApp()).getAppSrc();
    }

    public ReqGetDevId(String sDevId) {
        this.sDevId = sDevId;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETDEVID");
        map.put("SDEVID", sDevId);
        return map;
    }
}
