/*
 * Builds the SETSHSTATE query map. SRC and SHSTATE come from the constructor, and HID is the
 * cspf_id of the login info held by AppDataManager. setMapDevInfo is not called, so this class
 * adds no shared device fields.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;

/**
 * SETSHSTATE(シンガポールアプリからSmartHome連携機能を設定する)時に使用するリクエストパラメータ保持用クラス
 *
 * <pre>
 * [Request]
 * ・SRC:着信してきた個体シリアルID（MACアドレス）、着信してきたスマルアプリID
 * ・SHSTATE ON:SmartHome連携機能選択を許可、OFF:SmartHome連携機能選択を拒否
 * ・HID: ログインユーザのcspf_id
 *
 * + [Response]正常時
 * ・共通Status-Code（正常：00）
 *
 * + [Response]異常時
 * ・共通Status-Code（異常：15）
 * </pre>
 *
 */
public class ReqSetShState extends BaseRequest {

    private String mSrc ;
    private String mShState;

    public ReqSetShState(String src, String state) {
        mSrc = src;
        mShState = state;
    }

    /**
     * リクエストパラメータをMapへセット
     *
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD","SETSHSTATE");
        map.put("SRC",mSrc);
        map.put("SHSTATE",mShState);
        // Read at call time, so building the map after a login change sends the new user's
        // cspf_id.
        map.put("HID", AppDataManager.getInstance().getLoginInfo().getCspf_id());
        return map;
    }
}
