/*
 * Builds the GETSHSTATE request from the caller's SDEVID and a HID taken from the current login
 * info's cspf_id, read when getQueryMap runs.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

public class ReqGetShState extends BaseRequest {
    private String sDevId;

    public ReqGetShState(String sDevId) {
        this.sDevId = sDevId;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETSHSTATE");
        map.put("SDEVID", sDevId);
        map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        return map;
    }
}
