/*
 * Adapts an RxJava call to an IOnObserverListener while managing a progress dialog and
 * login-expiry handling. When built with a live Activity, it shows a CustomDialog on subscribe and
 * dismisses it on onNext, onComplete or the error paths. mDialog is only non-null when mActivity
 * is, so every dialog call is guarded by the Activity check. Successful responses go to the
 * listener's onNext. Errors are first checked for session problems on the API endpoint; HTTP and
 * I/O errors then go through a sorry-server query before reaching the listener, while other errors
 * are only logged.
 */
package jp.co.caltarex.minimaru_drive.data.http.observer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.base.Strings;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.co.caltarex.minimaru_drive.ConstantBaseWebUrl;
import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsSorry;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SorryDialogUtils;
import jp.co.caltarex.minimaru_drive.ui.view.CustomDialog;

import retrofit2.HttpException;

/**
 * IOnObserverListener用BaseObserver.
 */
public class BaseObserver<T extends BaseResponse> implements Observer<T> {

    /** IOnObserverListener用リスナー. */
    private IOnObserverListener mListener;
    /** Disposable. */
    private Disposable mDisposable;
    /** プログレスバー. */
    private CustomDialog mDialog;
    /** Activity. */
    private Activity mActivity;

    /** errorチェックフラグ. */
    private boolean mNoCheck401;

    /**
     * コンストラクタ.
     *
     * @param listener IOnObserverListener用リスナー
     */
    public BaseObserver(IOnObserverListener listener) {
        this.mListener = listener;
    }

    /**
     * コンストラクタ.
     *
     * @param listener IOnObserverListener用リスナー
     * @param noCheck401 エラーチェックフラグ
     */
    public BaseObserver(IOnObserverListener listener, boolean noCheck401) {
        this.mListener = listener;
        // When true, onError skips the login checks and goes straight to the sorry-server and
        // listener handling; the constructors without this flag leave it false.
        this.mNoCheck401 = noCheck401;
    }

    /**
     * コンストラクタ.
     *
     * @param listener IOnObserverListener用リスナー
     * @param activity Activity
     */
    public BaseObserver(IOnObserverListener listener, Activity activity) {
        this.mListener = listener;
        // A null Activity means no dialog is created, so the observer then runs without any
        // progress UI.
        if (EmptyUtils.isNotEmpty(activity)) {
            this.mActivity = activity;
            this.mDialog = new CustomDialog(mActivity);
        }
    }

    /**
     * コンストラクタ.
     *
     * @param listener IOnObserverListener用リスナー
     * @param activity Activity
     * @param noCheck401 エラーチェックフラグ
     */
    public BaseObserver(IOnObserverListener listener, Activity activity, boolean noCheck401) {
        this.mListener = listener;
        if (EmptyUtils.isNotEmpty(activity)) {
            this.mActivity = activity;
            this.mDialog = new CustomDialog(mActivity);
        }
        this.mNoCheck401 = noCheck401;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
        // The dialog is shown only while the Activity is not finishing, and a failure to show it
        // is logged rather than breaking the subscription.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onNext(BaseResponse response) {

        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }

        // An empty response is reported as a network error with a null exception, so listeners
        // must accept null in onNetworkError.
        if (EmptyUtils.isEmpty(response)) {
            // データなし
            mListener.onNetworkError(null);
        } else {
            // データあり
            try {
                // Exceptions thrown by the listener are logged at debug level and do not propagate
                // out of onNext.
                mListener.onNext(response);
            } catch (Exception e) {
                LogUtils.d(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onError(final Throwable e) {

        // Login checks apply only to an HttpException from a URL ending in
        // ConstantBaseWebUrl.API_END; any failure while inspecting the response is printed, and
        // handling falls through to the sorry-server path.
        if (!mNoCheck401) {
            if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                try {
                    URL url = exception.response().raw().request().url().url();
                    if (url.toString().endsWith(ConstantBaseWebUrl.API_END)) {
                        String cspfId = null;
                        LoginInfo loginInfo = null;
                        // cpsf_idをloginInfoから取り出す。
                        try {
                            // If the stored login info cannot be read, cspfId stays null and
                            // neither login branch below is taken.
                            loginInfo = AppDataManager.getInstance().getLoginInfo();
                            cspfId = loginInfo.getCspf_id();
                        } catch (Exception ex) {
                            LogUtils.e(Log.getStackTraceString(ex));
                        }

                        // cspf_idがnullでないならエラー時に共通鍵と共通初期ベクタ長をチェック
                        if (!TextUtils.isEmpty(cspfId)
                                && loginInfo != null
                                && exception.code() == HttpURLConnection.HTTP_BAD_REQUEST
                                && (loginInfo.getCkdn_key() == null || loginInfo.getCkdn_key().length != 32
                                    || loginInfo.getCkdn_iv() == null || loginInfo.getCkdn_iv().length != 16)
                        ) {
                            // Reached on HTTP 400 while logged in when the stored ckdn key is not
                            // exactly 32 bytes or the IV not exactly 16 bytes; for example, a
                            // 16-byte key with a 400 lands here.
                            SorryDialogUtils.displayLoginError(
                                    MyApplication.getInstance().getString(R.string.CO_M0001),
                                    (dialogInterface, i) -> {
                                        // Confirming the dialog clears the login info and every
                                        // stored machine record, then opens CO00110Activity.
                                        AppDataManager.getInstance().deleteLoginInfo();
                                        ((MyApplication) MyApplication.getInstance()).getDaoSession().getMachineInfoDao().deleteAll();
                                        // トップ画面へ遷移
                                        ActivityUtils.startActivity(CO00110Activity.class);
                                    }
                            );
                            // Returning here skips the sorry-server check, so the listener
                            // receives no error callback for this failure.
                            dismissAndDispose();
                            return;
                        } else if (!TextUtils.isEmpty(cspfId)
                                && exception.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // A 401 while a cspf_id is stored triggers the same login error
                            // regardless of the key and IV lengths, and also returns without a
                            // listener callback.
                            SorryDialogUtils.displayLoginError(
                                    MyApplication.getInstance().getString(R.string.CO_M0001),
                                    (dialogInterface, i) -> {
                                        AppDataManager.getInstance().deleteLoginInfo();
                                        ((MyApplication) MyApplication.getInstance()).getDaoSession().getMachineInfoDao().deleteAll();
                                        // トップ画面へ遷移
                                        ActivityUtils.startActivity(CO00110Activity.class);
                                    }
                            );
                            dismissAndDispose();
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Both HTTP and I/O failures query the sorry server before the listener is notified, and
        // the progress dialog stays up until that query answers.
        if (e instanceof HttpException || e instanceof IOException) {
            // httpエラー時、またはコネクションエラー時にsorry serverをチェック
            // サーバーセキュリティメンテナンス中のエラーに対応
            HttpMethodsSorry sorryHttp = HttpMethodsSorry.getInstance();
            sorryHttp.wsGetSorryMessage(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }
                @Override
                public void onNext(String data) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }
                    // A non-empty reply without an HTML tag is taken as a maintenance message and
                    // shown instead of the original error; an empty or HTML reply, such as an
                    // error page, falls back to showCgiError.
                    if (!Strings.isNullOrEmpty(data) && !data.contains("<html") && !data.contains("<HTML")) {
                        // sorry server が、メッセージがあるなら
                        SorryDialogUtils.displayError(data);
                    } else {
                        // sorry server に接続失敗した時
                        showCgiError(e);
                    }
                }
                // If the sorry-server request itself fails, the original error e, not sorryError,
                // is what reaches the listener through showCgiError.
                @Override
                public void onError(Throwable sorryError) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                    }
                    // sorry server からの応答が無い時
                    showCgiError(e);
                }
                @Override
                public void onComplete() {
                }
            });

        } else {
            // コネクションでエラー以外は、何かアプリ状のエラーなので、ここでエラーを記録するだけ。
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    mDialog.dismiss();
                } catch (Exception ex) {
                    LogUtils.e(Log.getStackTraceString(ex));
                }
            }
            // No listener callback runs for these errors; they are only logged at debug level.
            LogUtils.d(Log.getStackTraceString(e));
        }
        // Disposal happens right after the sorry-server request is started, not after its reply,
        // which is why the dialog is dismissed inside those callbacks instead.
        mDisposable.dispose();
    }

    @Override
    public void onComplete() {
        mDisposable.dispose();
        // Dismissing here as well covers streams that complete without calling onNext.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Closes the progress dialog and ends the subscription, when a login error ends the request.
     */
    private void dismissAndDispose() {
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
        mDisposable.dispose();
    }

    /**
     * HTTPエラーを表示する.
     *
     * @param e                HTTPエラー
     */
    private void showCgiError(Throwable e) {
        // SocketTimeoutException is an IOException, so it must be tested before the IOException
        // branch to be reported through onHttpError rather than onNetworkError; any other
        // Throwable triggers no callback.
        if (e instanceof HttpException) {
            mListener.onHttpError(e);
        } else if (e instanceof SocketTimeoutException) {  // タイムアウトエラー
            mListener.onHttpError(e);
        } else if (e instanceof IOException) { // ネットワークエラー
            mListener.onNetworkError(e);
        }
    }
}
