/*
 * Builds the GETDEVIDHID request with the stored login info's cspf_id as HID and a fixed APPTYPE.
 * The login info is read each time getQueryMap runs.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

public class ReqGetDevIdHid extends BaseRequest {

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETDEVIDHID");
        map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        map.put("APPTYPE", "1");
        return map;
    }
}
