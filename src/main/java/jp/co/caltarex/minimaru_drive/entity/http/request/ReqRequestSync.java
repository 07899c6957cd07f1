/*
 * Builds the REQUESTSYNC request, whose only parameter besides CMD is HID.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import com.google.common.base.Strings;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

public class ReqRequestSync extends BaseRequest {

    private String cspfId;

    /**
     * This form leaves cspfId null, so HID comes from the stored login info.
     */
    public ReqRequestSync() {
    }


    public ReqRequestSync(String cspfId) {
        this.cspfId = cspfId;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "REQUESTSYNC");
        // A null or empty cspfId falls back to the login info's cspf_id, which is read when the
        // map is built.
        if (Strings.isNullOrEmpty(cspfId)) {
            map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        } else {
            map.put("HID", cspfId);
        }
        return map;
    }
}
