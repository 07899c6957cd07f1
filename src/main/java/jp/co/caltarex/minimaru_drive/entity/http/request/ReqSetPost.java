package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

/**
 * SETPOST(機器の設置場所を設定する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 * ・POST：機器の設置場所
 * + 設置場所はシンガポール対応プロダクトのみの項目。
 * + 設置場所が海外の場合、空白を設定。
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetPost extends BaseRequest {

    private String post ;

    public ReqSetPost(String post) {
        this.post = post;
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETPOST");
        setMapDevInfo();
        // POST is sent as given; per the header, an empty value stands for a location outside
        // Singapore.
        map.put("POST",post);
        return map;
    }
}
