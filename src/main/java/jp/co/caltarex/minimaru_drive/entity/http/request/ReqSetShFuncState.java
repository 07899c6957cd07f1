/*
 * Builds the SETSHFUNCSTATE query map from a caller-given SRC and GOOGLE_NOTIFICATION value, plus
 * the logged-in user's cspf_id as HID. Unlike the device requests it does not call setMapDevInfo,
 * so the shared device fields are not added by this class.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

/**
 * SETSHFUNCSTATE(シンガポールアプリからSmartHome連携機能を設定する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・SRC:着信してきた個体シリアルID（MACアドレス）、着信してきたスマルアプリID
 * ・HID: Household Identityof User。 HousehodのLogin IDアドレス
 * ・GOOGLE_NOTIFICATION
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetShFuncState extends BaseRequest {

    private String mSrc ;
    private String mGoogleNotification;

    public ReqSetShFuncState(String src, String notification) {
        mSrc = src;
        mGoogleNotification = notification;
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETSHFUNCSTATE");
        map.put("SRC",mSrc);
        // HID is read from AppDataManager when the map is built, not when the request is
        // constructed, so it follows whichever login is stored at that moment.
        map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        map.put("GOOGLE_NOTIFICATION",mGoogleNotification);
        return map;
    }
}
