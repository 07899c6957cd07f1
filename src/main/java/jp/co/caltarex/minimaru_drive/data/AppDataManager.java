/*
 * Exposes one shared data-access object that forwards database calls to the AppDbHelper singleton
 * and preference calls to the AppPreferencesHelper instance, both fetched once in the private
 * constructor. Every method except the hid pair is a direct pass-through. The hid is encrypted
 * with AESCryptUtils before it reaches preferences and decrypted on the way back out. Callers
 * reach the single instance through getInstance, so all of them go through the same two helpers.
 */
package jp.co.caltarex.minimaru_drive.data;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.List;

import jp.co.caltarex.minimaru_drive.data.db.AppDbHelper;
import jp.co.caltarex.minimaru_drive.data.db.DbHelper;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.UdpKey;
import jp.co.caltarex.minimaru_drive.data.db.model.VersionInfo;
import jp.co.caltarex.minimaru_drive.data.prefs.AppPreferencesHelper;
import jp.co.caltarex.minimaru_drive.data.prefs.PreferencesHelper;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

public class AppDataManager implements DataManager {

    private static final String TAG = AppDataManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AppDataManager INSTANCE = null;
    public static final String PASSWD = "PLACEHOLDER_PASSWORD";

    private final DbHelper mDbHelper;
    private final PreferencesHelper mPreferencesHelper;

    /**
     * Both helpers are fetched once. Because this object is itself a single shared instance, every
     * caller goes through these same two references.
     */
    private AppDataManager() {
        mDbHelper = AppDbHelper.getInstance();
        mPreferencesHelper = AppPreferencesHelper.getInstance();
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot each build a
     * separate instance.
     */
    public static synchronized AppDataManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDataManager();
        }
        return INSTANCE;
    }

    //======================================================================
    // SharedPreference系メソッド
    //======================================================================

    @Override
    public void putUseAgreementVer(String useAgreementVer) {
        mPreferencesHelper.putUseAgreementVer(useAgreementVer);
    }

    @Override
    public String getUseAgreementVer() {
        return mPreferencesHelper.getUseAgreementVer();
    }

    //======================================================================
    // DB系メソッド
    //======================================================================

    @Override
    public void saveMachineInfo(String product_id, String mobile_id, String ssid) {
        mDbHelper.saveMachineInfo(product_id, mobile_id, ssid);
    }

    @Override
    public void saveMachineInfo(String product_id, String mobile_id, String ssid, byte[] deviceKey, byte[] deviceIv) {
        mDbHelper.saveMachineInfo(product_id, mobile_id, ssid, deviceKey, deviceIv);
    }

    @Override
    public void saveMachineInfo(UdpKey udpKey) {
        mDbHelper.saveMachineInfo(udpKey);
    }

    @Override
    public void deleteMachineInfo(String product_id) {
        mDbHelper.deleteMachineInfo(product_id);
    }

    @Override
    public void deleteAllMachineInfo() {
        mDbHelper.deleteAllMachineInfo();
    }

    @Override
    public MachineInfo getMachineInfo(String product_id) {
        return mDbHelper.getMachineInfo(product_id);
    }

    @Override
    public MachineInfo getMachineInfoByMobileId(String mobileId) {
        return mDbHelper.getMachineInfoByMobileId(mobileId);
    }

    @Override
    public List<MachineInfo> getAllMachineInfo() {
        return mDbHelper.getAllMachineInfo();
    }

    @Override
    public void updateMachineInfo(String product_id, String msgUpdateTime) {
        mDbHelper.updateMachineInfo(product_id, msgUpdateTime);
    }

    @Override
    public void updateMachineInfo(String product_id, String lastAnswer, String lastLastAnswer) {
        mDbHelper.updateMachineInfo(product_id, lastAnswer, lastLastAnswer);
    }

    @Override
    public UdpKey getMachineUdpKey(String product_id) {
        return mDbHelper.getMachineUdpKey(product_id);
    }

    @Override
    public void putLoginInfo(LoginInfo loginInfo) {
        mDbHelper.putLoginInfo(loginInfo);
    }

    @Override
    public LoginInfo getLoginInfo() {
        return mDbHelper.getLoginInfo();
    }

    @Override
    public void deleteLoginInfo() {
        mDbHelper.deleteLoginInfo();
    }

    @Override
    public void saveVersionInfo(String product_id, String fw_version) {
        mDbHelper.saveVersionInfo(product_id, fw_version);
    }

    @Override
    public VersionInfo getVersionInfo(String product_id) {
        return mDbHelper.getVersionInfo(product_id);
    }

    /**
     * Stores the hid encrypted rather than as given. If encryption throws, the error is logged and
     * the empty string is stored instead, overwriting any earlier value.
     */
    @Override
    public void putHid(String hid) {
        String e_hid = "";

        try {
            e_hid = AESCryptUtils.encryptToString("PLACEHOLDER_KEY", hid);
        } catch (GeneralSecurityException e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        mPreferencesHelper.putHid(e_hid);
    }

    /**
     * Reverses putHid with the same key literal, so both methods must use identical keys or a
     * stored value can no longer be read back. On a decryption failure the error is logged and an
     * empty string is returned.
     */
    @Override
    public String getHid() {
        String e_hid = mPreferencesHelper.getHid();
        String d_hid = "";

        try {
            d_hid = AESCryptUtils.decryptString("PLACEHOLDER_KEY", e_hid);
        } catch (GeneralSecurityException e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        // Leading and trailing whitespace is stripped from the decrypted text before it is
        // returned.
        return d_hid.trim();
    }

    @Override
    public void putUseAgreementFlag(String useAgreementFlag) {
        mPreferencesHelper.putUseAgreementFlag(useAgreementFlag);
    }

    @Override
    public String getUseAgreementFlag() {
        return mPreferencesHelper.getUseAgreementFlag();
    }

    @Override
    public void putCurrentPairingFlag(String currentPairingFlag) {
        mPreferencesHelper.putCurrentPairingFlag(currentPairingFlag);
    }

    @Override
    public String getCurrentPairingFlag() {
        return mPreferencesHelper.getCurrentPairingFlag();
    }
}
