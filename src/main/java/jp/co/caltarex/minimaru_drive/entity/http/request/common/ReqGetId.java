/*
 * Builds the GETID query map from the hashed SSID, the model and a source value given at
 * construction. SRC is always present, as an empty string when no source was given.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import com.google.common.base.Strings;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

/**
 * 機器の識別および仮ID取得処理[GETID]時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・SSID（SHA-256でハッシュ値）
 * ・MODEL：機種情報
 * ・SRC：
 * ① 着信してきた共有鍵（ブロードキャストで受信した場合）　INPUT
 * ② 着信してきた個体シリアルID（MACアドレス）　ROUTER
 *
 * [Response]
 * ・共通Status-Code（正常：00）
 * ・tmpID
 * ・serial_no
 * ・auth_key
 * </pre>
 *
 */
public class ReqGetId extends BaseRequest {

    private String hashSSID;
    private String model;
    private String src;

    public ReqGetId(String hashSSID, String model, String src) {
        this.hashSSID = hashSSID;
        this.model = model;
        this.src = src;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETID");
        map.put("SSID", hashSSID);
        map.put("MODEL", model);
        // Guava's isNullOrEmpty treats both null and "" as empty. So src null gives SRC="" and src
        // "abc" gives SRC="abc". SSID and MODEL go in unchecked.
        if (Strings.isNullOrEmpty(src)) {
            map.put("SRC","");
        } else {
            map.put("SRC", src);
        }
        return map;
    }
}
