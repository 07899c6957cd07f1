/*
 * Acts as the Application object. On startup it opens an encrypted database, keeps the single
 * DaoSession that getDaoSession returns, then sets up utilities and logging, and on Android 7.0
 * and later a connection monitor. It also forces the font scale back to the default inside
 * getResources. Its other fields are app-wide values that other code reads and writes through
 * unchecked getters and setters.
 */
package jp.co.caltarex.minimaru_drive.library;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import jp.co.caltarex.minimaru_drive.data.db.DbOpenHelper;
import jp.co.caltarex.minimaru_drive.data.db.model.DaoMaster;
import jp.co.caltarex.minimaru_drive.data.db.model.DaoSession;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataStatus;
import jp.co.caltarex.minimaru_drive.library.base.BaseApplication;
import jp.co.caltarex.minimaru_drive.library.service.broadcastreceiver.ConnectionStateMonitor;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CrashUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

import org.greenrobot.greendao.database.Database;

public class CoApp extends BaseApplication {

    //アプリ終了フラグ
    public static int APP_STATUS;

    public static int num = 1;
    /**
     * APP_STATUS starts at 0, the same value as APP_STATUS_KILLED, until some code assigns it.
     */
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;
    private String appSrc;

    private String appDst;
    /**
     * Set once in onCreate and null before that; every caller of getDaoSession shares this
     * session.
     */
    private DaoSession daoSession;
    private String devNickName;
    private int netStatus;
    private String productIpAddr;
    private DataStatus dataMoveInf;
    private String dataMoveInfGrpCode;

    public String getAppSrc() {
        return appSrc;
    }

    public void setAppSrc(String appSrc) {
        this.appSrc = appSrc;
    }

    public String getAppDst() {
        return appDst;
    }

    public void setAppDst(String appDst) {
        this.appDst = appDst;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DbOpenHelper helper = new DbOpenHelper(this, "notes-db");
        //Used sqlcipher mode
        String token = AESCryptUtils.encryptSHA256ToString("DB_PASSPHRASE_PLACEHOLDER");
        // The passphrase is the SHA-256 text of a fixed string, so an existing encrypted database
        // opens only while that string and the hashing stay the same.
        Database db = helper.getEncryptedWritableDb(token);
        daoSession = new DaoMaster(db).newSession();

        Utils.init(this);
        initLog();
        // The monitor is enabled only on API level 24 (N) and above; older devices get none from
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            new ConnectionStateMonitor().enable(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the system font scale changes, calling getResources first runs its reset, and only
        // then is the change passed on to super.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        // Any font scale other than 1.0 is replaced by a default Configuration, so app text
        // ignores the system font size; for example, a scale of 1.3 is reset to 1.0 before the
        // Resources are returned.
        if (r.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            r.updateConfiguration(configuration, r.getDisplayMetrics());
        }
        return r;
    }

    public static void initLog() {
        // Builds a LogUtils configuration with logging, console output and file output switched
        // off, then logs its text form once.
        String logConfig = new LogUtils.Builder()
                .setLogSwitch(false)
                .setConsoleSwitch(false)
                .setGlobalTag(null)
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(false)
                .setDir("")
                .setBorderSwitch(true)
                .setConsoleFilter(2)
                .setFileFilter(2)
                .toString();
        LogUtils.d(logConfig);
    }

    public String getVersionName() {
        // Stays null if the package manager cannot find this app's own package; the stack trace is
        // printed instead.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void initCrash() {
        CrashUtils.init();
    }

    public String getDevNickName() {
        return devNickName;
    }

    public void setDevNickName(String devNickName) {
        this.devNickName = devNickName;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(int netStatus) {
        this.netStatus = netStatus;
    }

    public String getProductIpAddr() {
        return productIpAddr;
    }

    public void setProductIpAddr(String productIpAddr) {
        this.productIpAddr = productIpAddr;
    }

    public DataStatus getDataMoveInf() {
        return dataMoveInf;
    }

    public void setDataMoveInf(DataStatus dataMoveInf) {
        this.dataMoveInf = dataMoveInf;
    }

    public String getDataMoveInfGrpCode() {
        return dataMoveInfGrpCode;
    }

    public void setDataMoveInfGrpCode(String dataMoveInfGrpCode) {
        this.dataMoveInfGrpCode = dataMoveInfGrpCode;
    }
}
