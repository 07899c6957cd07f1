/*
 * Builds the SETUSERNAME query map. The constructor keeps the new user name after a UTF-8 round
 * trip, and getQueryMap adds CMD, the shared fields from setMapDevInfo, and NAME.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * SETUSERNAME(スマルアプリのユーザ名を変更する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・NAME：スマルアプリに変更するユーザ名
 *          serial_noが重複していた場合も全てに適用する。
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetUserName extends BaseRequest {

    private String name;

    public ReqSetUserName(String name) {
        try {
            // Re-decoding the UTF-8 bytes leaves well-formed text unchanged. A null name raises
            // NullPointerException, which the catch below does not handle.
            this.name = new String(name.getBytes("UTF-8"), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETUSERNAME");
        setMapDevInfo();
        map.put("NAME", name);
        return map;
    }
}
