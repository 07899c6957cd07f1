/*
 * Builds the CHKVERSION request with fixed OSTYPE and APPTYPE codes, the installed app's version
 * name and an optional TERMS value, and logs the map before returning it.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import com.google.common.base.Strings;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class ReqChkVersion extends BaseRequest {
    private String terms;

    /**
     * This form leaves TERMS out of the request.
     */
    public ReqChkVersion() {
        this.terms = null;
    }

    public ReqChkVersion(String terms) {
        this.terms = terms;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "CHKVERSION");
        map.put("OSTYPE", "1");
        map.put("APPTYPE", "1");
        map.put("APPVERSION", ((MyApplication) Utils.getApp()).getVersionName());
        // A null or empty terms value leaves out the TERMS key rather than sending an empty value.
        if (!Strings.isNullOrEmpty(terms)) {
            map.put("TERMS", terms);
        }
        LogUtils.i(map.toString());
        return map;
    }
}
