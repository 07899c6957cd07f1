package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;
import java.util.TimeZone;

/**
 * TIMEZONE(SmartHomeのタイムゾーンを送信する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・SRC:スマルアプリのID情報。アプリ固有のID情報
 * ・TIMEZONE：Local TimeZone情報　例)"Asia/Singapore"
 *
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqTimeZone extends BaseRequest {

    private String src;

    public ReqTimeZone(String src) {
        this.src = src;
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "TIMEZONE");
        map.put("SRC", src);
        // Sends the device's default zone ID at build time, for example "Asia/Singapore"; a change
        // of system zone between builds changes the value.
        map.put("TIMEZONE", TimeZone.getDefault().getID());
        return map;
    }
}
