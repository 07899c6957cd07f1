/*
 * Builds the HIDREG request. HID, SRC and DST come from the caller when given, and otherwise from
 * the login info and the application's values; a fixed APPTYPE and the REPLACE value follow.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import com.google.common.base.Strings;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

public class ReqHidReg extends BaseRequest {

    /**
     * Starts empty, so the three-argument form falls back to the login info's cspf_id.
     */
    private String mHid = "";
    private String mSrc;
    private String mDst;
    private String mReplace;

    public ReqHidReg(String src, String dst, String replace) {
        this.mSrc = src;
        this.mDst = dst;
        this.mReplace = replace;
    }

    public ReqHidReg(String hid, String src, String dst, String replace) {
        this.mHid = hid;
        this.mSrc = src;
        this.mDst = dst;
        this.mReplace = replace;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "HIDREG");
        // A null or empty hid uses the stored cspf_id.
        if (Strings.isNullOrEmpty(mHid)) {
            map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        } else {
            map.put("HID", mHid);
        }
        // Both src and dst must be non-empty; if either is missing, both come from setMapDevInfo.
        // For example, src "a" with dst "" sends the application's pair.
        if (!Strings.isNullOrEmpty(mSrc) && !Strings.isNullOrEmpty(mDst)) {
            map.put("SRC", mSrc);
            map.put("DST", mDst);
        } else {
            setMapDevInfo();
        }
        map.put("APPTYPE", "1");
        map.put("REPLACE", mReplace);
        return map;
    }
}
