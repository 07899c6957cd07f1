package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;

/**
 * SETMYHOMEAICANCEL(My Home AI キャンセル実行)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 * ・time:端末時間
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00,07,12）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetMyHomeAICancel extends BaseRequest {

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETMYHOMEAICANCEL");
        setMapDevInfo();
        // TIME is read when the map is built, not when the object is created, so a request built
        // again later carries a newer time.
        map.put("TIME", TimeUtils.getNowStringDex());
        return map;
    }
}
