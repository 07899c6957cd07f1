package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

/**
 * WEATHERTODAY(気象データを取得する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ① 設置場所はシンガポールのプロダクト
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 * ② 上記以外
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 *
 * + [Response]
 * ・共通Status-Code（正常：00）
 * ・月日（CSV）
 * ・郵便番号
 * ・気温（CSV）
 * ・降水量（CSV）
 * ・湿度（CSV）
 * ・風向（CSV）
 * ・風速（CSV）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqWeatherToday extends BaseRequest {

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","WEATHERTODAY");
        // Same request for Singapore and other products: only CMD and the shared device fields are
        // sent.
        setMapDevInfo();
        return map;
    }
}
