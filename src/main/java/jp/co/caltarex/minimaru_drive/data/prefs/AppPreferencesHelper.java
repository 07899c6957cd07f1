/*
 * Stores the hid and the usage-agreement and pairing flags as strings through SPUtils, one fixed
 * key per value, behind a lazily created singleton. Each getter reads the same key its setter
 * writes, and the flag and version getters fall back to the defaults declared here when nothing is
 * stored.
 */
package jp.co.caltarex.minimaru_drive.data.prefs;

import jp.co.caltarex.minimaru_drive.library.utils.SPUtils;

/**
 * PreferenceUtils用共通.
 */
public class AppPreferencesHelper implements PreferencesHelper {
    /** インスタンス. */
    private static AppPreferencesHelper INSTANCE;
    /** 使用許諾フラグ：初期値. */
    public static final String USE_AGREEMENT_FLAG_DEFAULT = "0";
    /** 使用許諾フラグ：同意する. */
    public static final String USE_AGREEMENT_FLAG_AGREE = "1";
    /** 使用許諾バージョン：初期値. */
    private static final String USE_AGREEMENT_VER_DEFAULT = "";
    /** 使用許諾ペアリングフラグ：初期値. */
    private static final String USE_AGREEMENT_PAIRING_FLAG_DEFAULT = "0";

    /**
     * コンストラクタ.
     */
    private AppPreferencesHelper() {
    }

    /**
     * インスタンス取得.
     *
     * @return AppPreferencesHelper
     */
    public synchronized static AppPreferencesHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (INSTANCE == null) {
            INSTANCE = new AppPreferencesHelper();
        }
        return INSTANCE;
    }

    @Override
    public void putHid(String hid) {
        // The key strings are the storage identity: renaming one leaves values written under the
        // old name unread.
        SPUtils.getInstance().put("PREF_KEY_HITACHI_ID", hid);
    }

    @Override
    public String getHid() {
        // Unlike the other getters, no default is passed here, so a missing hid comes back as
        // whatever SPUtils returns for an absent key.
        return SPUtils.getInstance().getString("PREF_KEY_HITACHI_ID");
    }

    @Override
    public void putUseAgreementFlag(String useAgreementFlag) {
        SPUtils.getInstance().put("SP_MESSAGE_AGREEMENT_FLAG", useAgreementFlag);
    }

    @Override
    public String getUseAgreementFlag() {
        // Returns USE_AGREEMENT_FLAG_DEFAULT ("0") until putUseAgreementFlag has stored a value
        // such as USE_AGREEMENT_FLAG_AGREE ("1").
        return SPUtils.getInstance().getString("SP_MESSAGE_AGREEMENT_FLAG", USE_AGREEMENT_FLAG_DEFAULT);
    }

    @Override
    public void putUseAgreementVer(String useAgreementVer) {
        SPUtils.getInstance().put("SP_MESSAGE_AGREEMENT_VER", useAgreementVer);
    }

    @Override
    public String getUseAgreementVer() {
        return SPUtils.getInstance().getString("SP_MESSAGE_AGREEMENT_VER", USE_AGREEMENT_VER_DEFAULT);
    }

    @Override
    public void putCurrentPairingFlag(String currentPairingFlag) {
        SPUtils.getInstance().put("SP_MESSAGE_CURRENTPAIRING_FLAG", currentPairingFlag);
    }

    @Override
    public String getCurrentPairingFlag() {
        // The pairing flag falls back to USE_AGREEMENT_PAIRING_FLAG_DEFAULT ("0") when it has
        // never been set.
        return SPUtils.getInstance().getString("SP_MESSAGE_CURRENTPAIRING_FLAG", USE_AGREEMENT_PAIRING_FLAG_DEFAULT);
    }
}
