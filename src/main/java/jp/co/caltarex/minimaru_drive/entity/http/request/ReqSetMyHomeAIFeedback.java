package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;

/**
 * SETMYHOMEAIFEEDBACK(My Home AI フィードバックを設定する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・共通Status（cspf_id、token、scheme、app_id）
 * ・serial_no：機器のシリアル番号
 * ・time：端末時間
 * ・feedback1：nullable true （フィードバック１）
 * ・feedback2：nullable true （フィードバック２）
 * ・feedback3：nullable true （フィードバック３）
 * ・feedback4：nullable true （フィードバック４）
 * ・feedback5：nullable true （フィードバック５）
 * ・feedback6：nullable true （フィードバック６）
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00,07,12）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetMyHomeAIFeedback extends BaseRequest {

    private String mFeedback1;
    private String mFeedback2;
    private String mFeedback3;
    private String mFeedback4;
    private String mFeedback5;
    private String mFeedback6;

    /**
     * feedback1 to feedback6 map in order to FEEDBACK1 to FEEDBACK6. Any may be null, matching the nullable
     * items above, and goes into the map as given.
     */
    public ReqSetMyHomeAIFeedback(String feedback1, String feedback2, String feedback3, String feedback4, String feedback5, String feedback6) {
        this.mFeedback1 = feedback1;
        this.mFeedback2 = feedback2;
        this.mFeedback3 = feedback3;
        this.mFeedback4 = feedback4;
        this.mFeedback5 = feedback5;
        this.mFeedback6 = feedback6;
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETMYHOMEAIFEEDBACK");
        setMapDevInfo();
        // TIME is taken at build time, before the six feedback values are added.
        map.put("TIME", TimeUtils.getNowStringDex());
        map.put("FEEDBACK1", mFeedback1);
        map.put("FEEDBACK2", mFeedback2);
        map.put("FEEDBACK3", mFeedback3);
        map.put("FEEDBACK4", mFeedback4);
        map.put("FEEDBACK5", mFeedback5);
        map.put("FEEDBACK6", mFeedback6);
        return map;
    }
}
