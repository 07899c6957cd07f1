/*
 * Stores machine records, login data and firmware versions through one greenDAO DaoSession taken
 * from the application object, with one DAO per table cached in the constructor. Machine rows are
 * scoped to the current login: every machine query, save and delete filters on Hid equal to the
 * cspf_id of the stored login info, so a different login sees a different set of machines.
 * putLoginInfo replaces the single login row and then writes the UDP keys that came with it into
 * machine rows through saveMachineInfo(UdpKey). Version rows are keyed by product id alone. The
 * machine and version saves and the machine deletes log and swallow exceptions; the other methods
 * let them propagate.
 */
package jp.co.caltarex.minimaru_drive.data.db;

import android.util.Log;

import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.data.db.model.DaoSession;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfoDao;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.db.model.UdpKey;
import jp.co.caltarex.minimaru_drive.data.db.model.VersionInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.VersionInfoDao;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * DaoSessionクラスのDBに登録されている機種情報・ログイン情報を扱う
 * 機種情報はHidに紐づけて管理する
 */
public class AppDbHelper implements DbHelper {

    private static AppDbHelper INSTANCE = null;
    private DaoSession mDaoSession;
    private MachineInfoDao mMachineInfoDao;
    private LoginInfoDao mLoginInfoDao;
    private VersionInfoDao mVersionInfoDao;

    /**
     * The session and its three DAOs are read once here, so the application object must already
     * have created its DaoSession before the first getInstance call.
     */
    private AppDbHelper() {
        mDaoSession = ((MyApplication) Utils.getApp()).getDaoSession();
        mMachineInfoDao = mDaoSession.getMachineInfoDao();
        mLoginInfoDao = mDaoSession.getLoginInfoDao();
        mVersionInfoDao = mDaoSession.getVersionInfoDao();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two helpers, each holding its own
     * DAO references.
     */
    public static synchronized AppDbHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppDbHelper();
        }
        return INSTANCE;
    }

    /**
     * IoT家電情報登録
     *
     * @param product_id 製造番号
     * @param mobile_id モバイルID
     * @param ssid SSID
     */
    @Override
    @SuppressWarnings("unchecked")
    public void saveMachineInfo(String product_id, String mobile_id, String ssid) {
        // Delegates with a null key and IV. The five-argument version treats null as
        // leave-unchanged, so an existing row keeps its stored key and IV.
        saveMachineInfo(product_id, mobile_id, ssid, null, null);
    }

    /**
     * IoT家電情報登録
     *
     * @param product_id 製造番号
     * @param mobile_id モバイルID
     * @param ssid SSID
     * @param deviceKey 共通鍵
     * @param deviceIv 初期化ベクトル
     */
    @Override
    @SuppressWarnings("unchecked")
    public void saveMachineInfo(String product_id, String mobile_id, String ssid, byte[] deviceKey, byte[] deviceIv) {
        try {
            MachineInfo machineInfo = new MachineInfo();
            // Finds the row for this product under the current login's Hid. If several rows match,
            // only the first is updated.
            List<MachineInfo> mList = mMachineInfoDao.queryBuilder()
                    .where(MachineInfoDao.Properties.ProductId.eq(product_id),
                            MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())).list();
            
            // Reusing the found entity keeps its primary key, so save below updates that row
            // instead of inserting a duplicate. A new MachineInfo has no key yet and is inserted.
            if (EmptyUtils.isNotEmpty(mList)) {
                machineInfo = mList.get(0);
                machineInfo.setSsid(ssid);
            } else {
                machineInfo.setProductId(product_id);
                machineInfo.setSsid(ssid);
            }
            machineInfo.setMobileId(mobile_id);
            machineInfo.setHid(getLoginInfo().getCspf_id());
            // A null or zero-length key or IV leaves the stored value untouched, so a call without
            // key material does not erase a key saved earlier.
            if (deviceKey != null && deviceKey.length > 0) {
                machineInfo.setDeviceKey(deviceKey);
            }
            if (deviceIv != null && deviceIv.length > 0) {
                machineInfo.setDeviceIv(deviceIv);
            }
            mMachineInfoDao.save(machineInfo);
        } catch (Exception e) {
            // Any failure, including one in the lookup, is logged and dropped, and the caller gets
            // no signal that nothing was saved.
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * IoT家電情報登録
     *
     * @param udpKey UDP鍵情報
     */
    @Override
    @SuppressWarnings("unchecked")
    public void saveMachineInfo(UdpKey udpKey) {
        try {
            MachineInfo machineInfo = new MachineInfo();
            // The key's destination is used as the product id for both the lookup and a new row.
            List<MachineInfo> mList = mMachineInfoDao.queryBuilder()
                    .where(MachineInfoDao.Properties.ProductId.eq(udpKey.getDst()),
                            MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())).list();
            if (EmptyUtils.isNotEmpty(mList)) {
                machineInfo = mList.get(0);
            } else {
                machineInfo.setProductId(udpKey.getDst());
            }
            machineInfo.setHid(getLoginInfo().getCspf_id());
            // Unlike the five-argument save, key and IV are always overwritten here, even with
            // null. The ssid and mobile id of an existing row are left as they were.
            machineInfo.setDeviceIv(udpKey.getDeviceIv());
            machineInfo.setDeviceKey(udpKey.getDeviceKey());
            mMachineInfoDao.save(machineInfo);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 指定したIoT家電(製造番号)情報を削除
     *
     * @param product_id 製造番号
     */
    @Override
    public void deleteMachineInfo(String product_id) {
        try {
            mDaoSession.queryBuilder(MachineInfo.class).where(
                    MachineInfoDao.Properties.ProductId.eq(product_id),
                    MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())
            ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            // The bulk delete runs directly in SQL and does not detach cached entities, so clear
            // empties the session's identity scope afterwards; without it a later load could
            // return a deleted MachineInfo from the cache. clear drops cached entities of every
            // table, not only machines.
            mDaoSession.clear();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * IoT家電情報を全て削除
     */
    @Override
    public void deleteAllMachineInfo() {
        try {
            // Uses the same cache clearing as deleteMachineInfo. Only machines of the current
            // login are removed; rows saved under other Hid values stay.
            mDaoSession.queryBuilder(MachineInfo.class).where(
                    MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())
            ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            mDaoSession.clear();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 指定したIoT家電(製造番号)情報を取得
     *
     * @param product_id 製造番号
     * @return 家電情報
     */
    @Override
    public MachineInfo getMachineInfo(String product_id) {
        // Returns the first match, or null when the product has no row for the current login.
        List<MachineInfo> list = mMachineInfoDao.queryBuilder()
                .where(MachineInfoDao.Properties.ProductId.eq(product_id),
                        MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())).list();
        if (EmptyUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * MobileIDより家電情報を取得
     *
     * @param mobile_id モバイルID
     * @return 家電情報
     */
    @Override
    public MachineInfo getMachineInfoByMobileId(String mobile_id) {
        List<MachineInfo> list = mMachineInfoDao.queryBuilder()
                .where(MachineInfoDao.Properties.MobileId.eq(mobile_id),
                        MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())).list();
        if (EmptyUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 登録してある全てのIoT家電(製造番号)情報を取得
     *
     * @return 家電MachineInfoデータのリスト
     */
    @Override
    public List<MachineInfo> getAllMachineInfo() {
        List<MachineInfo> list = mMachineInfoDao.queryBuilder().
                where(MachineInfoDao.Properties.Hid.eq(getLoginInfo().getCspf_id())).list();
        // An empty result is turned into null rather than an empty list, so callers must check for
        // null before iterating.
        if (EmptyUtils.isNotEmpty(list)) {
            return list;
        }
        return null;
    }

    @Override
    public void updateMachineInfo(String product_id, String msgUpdateTime) {
        // The product must already be saved for the current login. Otherwise getMachineInfo
        // returns null and the setter throws a NullPointerException, which is not caught here.
        MachineInfo machineInfo = getMachineInfo(product_id);
        machineInfo.setMsgUpdateTime(msgUpdateTime);
        mMachineInfoDao.update(machineInfo);
    }

    @Override
    public void updateMachineInfo(String product_id, String lastAnswer, String lastLastAnswer) {
        // Stores both answer values in one update, and the same precondition as the single-field
        // update applies.
        MachineInfo machineInfo = getMachineInfo(product_id);
        machineInfo.setLastAnswer(lastAnswer);
        machineInfo.setLastLastAnswer(lastLastAnswer);
        mMachineInfoDao.update(machineInfo);
    }

    /**
     * IoT家電UDP鍵取得
     *
     * @param product_id 製造番号
     * @return UDPマシンキー
     */
    @Override
    public UdpKey getMachineUdpKey(String product_id) {
        // Builds the UdpKey from the stored product id, key and IV, so its destination matches
        // what saveMachineInfo(UdpKey) uses. Returns null when no row exists for the current
        // login; the key or IV inside may still be null.
        MachineInfo machineInfo = getMachineInfo(product_id);
        UdpKey udpKey = null;
        if (machineInfo != null) {
            udpKey = new UdpKey(
                    machineInfo.getProductId(),
                    machineInfo.getDeviceKey(),
                    machineInfo.getDeviceIv()
            );
        }
        return udpKey;
    }

    /**
     * ログイン情報保存
     * 既存のログイン情報を削除してから保存する
     *
     * @param loginInfo ログインに必要な情報
     */
    @Override
    public void putLoginInfo(LoginInfo loginInfo) {
        // The old row is removed first, so at most one login row exists, which getLoginInfo relies
        // on by taking the first row.
        mLoginInfoDao.deleteAll();
        // Inserting before the loop matters. saveMachineInfo reads getLoginInfo for the Hid, so
        // the keys are filed under the new login's cspf_id rather than the previous one.
        mLoginInfoDao.insertOrReplace(loginInfo);
        // The robots' UDP keys that came with the login are kept with the robots.
        for (UdpKey udpKey : loginInfo.getUdpKeys()) {
            saveMachineInfo(udpKey);
        }
    }

    /**
     * ログイン情報取得
     * 未登録の場合は空のログイン情報を返す
     *
     * @return ログインに必要な情報
     */
    @Override
    public LoginInfo getLoginInfo() {
        // With no stored login, a fresh LoginInfo is returned instead of null, so the machine
        // queries can call getCspf_id without a null check.
        List<LoginInfo> list = mLoginInfoDao.loadAll();

        return EmptyUtils.isEmpty(list) ? new LoginInfo() : list.get(0);
    }

    /**
     * ログイン情報削除
     */
    @Override
    public void deleteLoginInfo() {
        // Machine rows are kept. They stay tied to the old Hid and become visible again if the
        // same login is stored later.
        mLoginInfoDao.deleteAll();
    }

    /**
     * バージョン情報保存
     *
     * @param product_id 製造番号
     * @param fw_version FWバージョン
     */
    @Override
    @SuppressWarnings("unchecked")
    public void saveVersionInfo(String product_id, String fw_version) {
        try {
            VersionInfo versionInfo = new VersionInfo();
            // Version rows are looked up by product id only, not by Hid, so they are shared across
            // logins. An existing row is updated; otherwise a new one is inserted.
            List<VersionInfo> mList = mVersionInfoDao.queryBuilder()
                    .where(VersionInfoDao.Properties.ProductId.eq(product_id)).list();
            if (EmptyUtils.isNotEmpty(mList)) {
                versionInfo = mList.get(0);
                versionInfo.setFwVersion(fw_version);
            } else {
                versionInfo.setProductId(product_id);
                versionInfo.setFwVersion(fw_version);
            }
            mVersionInfoDao.save(versionInfo);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * バージョン情報取得
     *
     * @param product_id 製造番号
     * @return バージョン情報データ
     */
    @Override
    public VersionInfo getVersionInfo(String product_id) {
        // Returns the first matching row or null, with no login filter applied.
        List<VersionInfo> list = mVersionInfoDao.queryBuilder()
                .where(VersionInfoDao.Properties.ProductId.eq(product_id)).list();
        if (EmptyUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
