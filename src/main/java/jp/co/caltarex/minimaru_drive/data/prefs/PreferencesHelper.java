package jp.co.caltarex.minimaru_drive.data.prefs;

/**
 * PreferenceHelper用共通interface.
 */
public interface PreferencesHelper {

    /**
     * hid設定.
     *
     * @param hid hid
     */
    void putHid(String hid);

    /**hid取得.
     *
     * @return hid
     */
    String getHid();

    /**
     * 使用許諾フラグ設定.
     *
     * @param useAgreementFlag 使用許諾フラグ
     */
    void putUseAgreementFlag(String useAgreementFlag);

    /**
     * use_agreement_flagを取得
     *
     * @return use_agreement_flag
     */
    String getUseAgreementFlag();

    /**
     * 使用許諾バージョン設定.
     *
     * @param useAgreementVer 使用許諾バージョン
     */
    void putUseAgreementVer(String useAgreementVer);

    /**
     * use_agreement_verを取得
     *
     * @return use_agreement_ver
     */
    String getUseAgreementVer();

    /**
     * 使用許諾ペアリングフラグ設定.
     *
     * @param currentPairingFlag 使用許諾ペアリングフラグ
     */
    void putCurrentPairingFlag(String currentPairingFlag);

    /**
     * use_agreement_currentPairingFlagを取得
     *
     * @return currentPairingFlag
     */
    String getCurrentPairingFlag();
}
