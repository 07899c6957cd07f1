/*
 * Shared base for the request classes: each subclass writes a CMD entry and its own fields into
 * the map and returns it from getQueryMap. setMapDevInfo adds the application's SRC and DST
 * values, setMapDevInfoSrc adds SRC only, and getEncryptMap encrypts every value in place.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public abstract class BaseRequest {
    private static final String KEY = "YOUR_AES_KEY";

    /**
     * Insertion-ordered and owned by one request, so a second getQueryMap call writes into the
     * same map.
     */
    protected Map<String, String> map = new LinkedHashMap<>();

    public abstract Map<String, String> getQueryMap();

    /**
     * request 送信用行編
     */
    protected void setMapDevInfo() {
        // SRC & DSTデータを取得
        map.put("SRC", ((MyApplication) Utils.getApp()).getAppSrc());
        map.put("DST", ((MyApplication) Utils.getApp()).getAppDst());
    }

    protected void setMapDevInfoSrc() {
        // SRCデータを取得
        map.put("SRC", ((MyApplication) Utils.getApp()).getAppSrc());
    }

    protected Map<String, String> getEncryptMap() {
        for (String key : map.keySet()) {
            try {
                // Replacing the value of an existing key is not a structural change, so the loop
                // goes on. A failed encryption leaves that value as plain text.
                map.put(key, AESCryptUtils.encryptToString(KEY, map.get(key)));
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
