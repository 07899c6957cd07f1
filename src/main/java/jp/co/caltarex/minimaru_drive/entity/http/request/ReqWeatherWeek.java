package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

/**
 * WEATHERWEEK(気象データを取得する)時に使用するリクエストパラメータ保持用クラス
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
 * ・昼気温（CSV）
 * ・夜気温（CSV）
 * ・降水量（CSV）
 * ・降水確率（CSV）
 * ・湿度インデックス（CSV）
 * ・空気品質インデックス（CSV）
 * ・日射量インデックス（CSV）
 * ・紫外線インデックス（CSV）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqWeatherWeek extends BaseRequest {

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","WEATHERWEEK");
        // Same fields as WEATHERTODAY; only the command differs, and it selects the weekly
        // response layout.
        setMapDevInfo();
        return map;
    }
}
