package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

/**
 * USER(スマルアプリユーザ情報を取得)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 * ・names：ユーザ名
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqUser extends BaseRequest {

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","USER");
        // Only the command and the shared device fields are sent; the user names come back in the
        // response.
        setMapDevInfo();
        return map;
    }
}
