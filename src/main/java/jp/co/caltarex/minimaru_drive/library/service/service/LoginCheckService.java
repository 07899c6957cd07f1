/*
 * Checks the login state every 60 seconds while the service runs, skipping a check when no stored
 * login ID is found. When the login-check API returns any status other than "0", it shows a
 * login-error dialog, with its own message for status E4. The dialog button sends the push-token
 * request, opens CO00110Activity, and clears stored login and device data once the request
 * finishes. The timer is static, so a new start command replaces the running schedule instead of
 * adding a second one.
 */
package jp.co.caltarex.minimaru_drive.library.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.google.common.base.Strings;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResLoginChk;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SorryDialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class LoginCheckService extends Service {

    // ログイン状態：セキュリティ更新
    private static final String LOGIN_STATUS_SECURITY_UPDATE = "E4";

    private final IBinder mBinder = new LocalBinder();

    /**
     * getService is package-private, so only classes in this package can reach the running
     * instance through the binder.
     */
    public class LocalBinder extends Binder {
        LoginCheckService getService() {
            return LoginCheckService.this;
        }
    }

    // ログイン状態チェック用TimerTask
    private class LoginCheckTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's thread, so each check starts off the main thread.
            checkHID();
        }
    }

    // 60秒間隔ログイン状態チェック用のタイマー
    private static Timer loginTimer;

    /**
     * オーバーライドサービスのライフサイクル
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command restarts the schedule, so the first check runs immediately again.
        startLoginTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * オーバーライドサービスのライフサイクル
     */
    @Override
    public void onDestroy() {
        stopLoginTimer();
        super.onDestroy();
        LogUtils.d("LoginCheckService Stopped ...");
    }

    /**
     * オーバーライドサービスのライフサイクル(bind)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * オーバーライドサービスのライフサイクル(unbind)
     */
    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    /**
     * 60秒間隔でログイン状態チェック
     */
    private void startLoginTimer() {
        LogUtils.d("startLoginTimer");
        // Any existing timer is cancelled before a new one is made, so only one schedule runs at a
        // time.
        if (EmptyUtils.isEmpty(loginTimer)) {
            loginTimer = new Timer();
        } else {
            stopLoginTimer();
            loginTimer = new Timer();
        }

        // Zero delay runs the first check at once, then every 60000 ms.
        loginTimer.scheduleAtFixedRate(new LoginCheckTask(), 0L, 60000L);

    }

    /**
     * 60秒間隔でログイン状態チェック処理を停止する
     */
    private void stopLoginTimer() {
        LogUtils.d("stopLoginTimer");
        if (EmptyUtils.isNotEmpty(loginTimer)) {
            // cancel ends the timer thread; the field is set to null so the next start creates a
            // fresh timer.
            loginTimer.cancel();
            loginTimer.purge();
            loginTimer = null;
        }
    }

    /**
     * ログイン状態チェック実行
     */
    private void checkHID() {
        LogUtils.i("ログイン状態確認実行");
        String hid = null;
        // Any exception while reading the stored login, such as when no login record is present,
        // is logged and handled as a missing ID.
        try {
            hid = AppDataManager.getInstance().getLoginInfo().getCspf_id();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        // A null or empty ID skips the API call, but the timer keeps running, so a login made
        // later is checked on the next tick.
        if (Strings.isNullOrEmpty(hid)) {
            return;
        }
        // ログイン状態確認API
        HttpMethods.getInstance().wsLoginChk(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse data) {
                ResLoginChk resLoginChk = (ResLoginChk) data;
                // Only "0" counts as logged in; any other value, including null, leads to the
                // dialog.
                if (!Objects.equals(resLoginChk.getStatus(), "0")) {
                    // ステータスエラー
                    String message = getString(R.string.CO_M0001);
                    // Status E4 replaces the general CO_M0001 message with E0055.
                    if (Objects.equals(resLoginChk.getStatus(), LOGIN_STATUS_SECURITY_UPDATE)) {
                        message = getString(R.string.E0055);
                    }
                    SorryDialogUtils.displayLoginError(message, (dialog, which) -> {
                        // clearLoginInfo only starts an asynchronous request, so the login screen
                        // opens before the stored data is deleted.
                        clearLoginInfo();
                        ActivityUtils.startActivity(CO00110Activity.class);
                    });
                }
            }

            // Failures are ignored here; the next timer tick tries again.
            @Override
            public void onNetworkError(Throwable e) {

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        }));
    }

    /**
     * ログアウトの消息
     */
    private void clearLoginInfo() {
        pushToken();
    }

    /**
     * Http非同期のログアウト処理
     */
    public void pushToken() {
        // pushTokenLater runs on success and on both failure types, so local data is always
        // cleared, whatever the server answers.
        HttpMethods.getInstance().wsPushToken(new BaseObserver<>(new IOnObserverListener() {

            @Override
            public void onNext(BaseResponse data) {
                pushTokenLater();
            }

            @Override
            public void onNetworkError(Throwable e) {
                pushTokenLater();
            }

            @Override
            public void onHttpError(Throwable e) {
                pushTokenLater();
            }
        }), "");
    }

    /**
     * ログアウト情報のクリア
     */
    protected void pushTokenLater() {
        // Clears the stored login, nickname, source and destination IDs, cached status, and every
        // MachineInfo row. LocalService builds its UDP requests from the source and destination
        // IDs, so later requests use the empty values.
        AppDataManager.getInstance().deleteLoginInfo();

        ((MyApplication) Utils.getApp()).setDevNickName("");
        ((MyApplication) Utils.getApp()).setAppDst("");
        ((MyApplication) Utils.getApp()).setAppSrc("");
        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
        ((MyApplication) this.getApplication()).getDaoSession().getMachineInfoDao().deleteAll();
    }

}
