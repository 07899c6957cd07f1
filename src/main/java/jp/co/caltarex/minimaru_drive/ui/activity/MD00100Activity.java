/*
 * Runs the startup splash: a bundled HTML page is shown in a WebView, and two seconds after it
 * finishes loading, a chain of server calls and database reads decides where the app goes next.
 * The steps run in a fixed order: version check, notices, the stored machine list, a device-ID
 * lookup with an optional sync, and finally a jump to the terms screen, the single-device screen
 * or the device selection screen. Each step starts the next from its response callback or from a
 * dialog button, and most network failures fall through to the next step. The version response is
 * kept in a field so later steps can compare terms versions and pass them on.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.dto.MessageMinimaru;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00600Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SPUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00100Activity extends BaseDrawerNoMoveActivity {

    /** スプラッシュにメッセージを表示する際のメッセージのindex */
    private int msgNum = 1;

    private TextView mTvLoading;
    private WebView mWvSplash;

    /**
     * Result of the version check. It stays null when that call fails, which makes getDbDevInfo
     * skip the terms check and makes startUiMD00101 pass an empty terms version.
     */
    private ResChkVersion mResChkVersion;

    /** スプラッシュ画面の待機時間 */
    private final int WAIT_SPLASH_TIME = 2000;

    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * on that thread and may touch views.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() { // 規定時間経過後にこのメソッドが呼び出される
            // The loading label appears only once the wait is over, just before the first network
            // call.
            mTvLoading.setVisibility(View.VISIBLE);
            chkVersion();
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_md00100;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        mTvLoading = v.findViewById(R.id.tv_loading);
        mWvSplash = v.findViewById(R.id.wv_splash);
        initWebView();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected void doOnBackPressed() {
        // Back during the splash only closes this activity; any pending delayed start is then
        // dropped in onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that has gone does not run the startup chain.
        timerHandler.removeCallbacks(timerRunnable);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    private void initWebView() {
        WebSettings settings = mWvSplash.getSettings();
        // JavaScript and DOM storage are turned on for the bundled splash page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // The view shows the primary color behind the page.
        mWvSplash.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorPrimary));
        mWvSplash.loadUrl("file:///android_asset/splash/splash.html");

        mWvSplash.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The wait is counted from the end of the page load, not from activity start.
                timerHandler.postDelayed(timerRunnable, WAIT_SPLASH_TIME);
            }

            // Load errors are left unhandled; the chain starts only from onPageFinished.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
                int errorCode = e.getErrorCode();
                String description = e.getDescription().toString();
                String failingUrl = request.getUrl().toString();
                // The newer overload only unpacks the error and hands it to the older one, which
                // does nothing.
                onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * @title チェックバージョン
     */
    private void chkVersion() {
        HttpMethods.getInstance().wsChkVersion(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResChkVersion resChkVersion = (ResChkVersion) baseResponse;
                mResChkVersion = resChkVersion;
                // Moves on to notices when no newer version is reported (NEWEST 0) or when ERR is
                // anything but "0", so a server-side error does not block startup. A newer version
                // (NEWEST 1) with no error shows the update dialog, and the chain stops there.
                if (resChkVersion.getNEWESTInt() == 0 || !"0".equals(resChkVersion.getERR())) {
                    getNotice();
                } else if (resChkVersion.getNEWESTInt() == 1) {
                    dlgChkVersion(getString(R.string.M0002));
                }
            }

            @Override
            public void onHttpError(Throwable msg) {
                // A failed version check does not block startup; mResChkVersion keeps its earlier
                // value.
                getNotice();
            }

            @Override
            public void onNetworkError(Throwable msg) {
                getNotice();
            }
        }), "1");
    }

    /**
     * @title 受信お知らせ
     */
    private void getNotice() {
        HttpMethods.getInstance().wsGetNotice(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetNotice resGetNotice = (ResGetNotice) baseResponse;
                MessageMinimaru messageMinimaru = new MessageMinimaru();
                // An empty notice list moves straight on to the machine list.
                List<MessageMinimaru> listMessageMinimaru = messageMinimaru.convertToListData(resGetNotice.getMESSAGE());
                if (EmptyUtils.isEmpty(listMessageMinimaru)) {
                    getDbDevInfo();
                } else {
                    dlgGetNotice(listMessageMinimaru);
                }
            }

            @Override
            public void onHttpError(Throwable msg) {
                // Failed notice requests are skipped the same way.
                getDbDevInfo();
            }

            @Override
            public void onNetworkError(Throwable msg) {
                getDbDevInfo();
            }
        }));
    }

    private void getDbDevInfo() {
        List<MachineInfo> list = new ArrayList<>();
        try {
            // A database failure is only logged; the list then stays empty and the user goes to
            // the terms screen as if no device were registered.
            list = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        if (EmptyUtils.isNotEmpty(list)) {
            // Terms versions are compared as strings. When the server's version sorts after the
            // stored agreement flag, the user confirms M0046 and is sent to the terms screen
            // instead of the device checks.
            if (mResChkVersion != null && mResChkVersion.getTERMSVER() != null && mResChkVersion.getTERMSVER().compareTo(AppDataManager.getInstance().getUseAgreementFlag()) > 0) {
                DialogUtils.createOnClickDialog(mActivity, R.string.M0046, (dialog, which) -> {
                    startUiMD00101();
                });
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (MachineInfo machineInfo : list) {
                    stringBuilder.append(machineInfo.getMobileId()).append("|");
                }
                // Every mobile ID is appended with a trailing bar and the last bar is then
                // removed, e.g. A and B give "A|B|" and then "A|B"; the list is non-empty here, so
                // there is always a bar to remove.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                getDevId(stringBuilder.toString());
            }
        } else {
            startUiMD00101();
        }
    }

    private void getDevId(String id) {
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetDevId resGetDevId = (ResGetDevId) baseResponse;
                DevInfo devInfo = new DevInfo();
                devInfo.convertToListData(resGetDevId.getDEVINFO());
                // A device reported as deleted is announced with M0038 first; in both cases the
                // flow continues with updateDevice.
                if (devInfo.isDeleted()) {
                    DialogUtils.createOnClickDialog(mActivity, getString(R.string.M0038), (dialog, which) -> {
                        updateDevice();
                    }, false);
                } else {
                    updateDevice();
                }
            }

            @Override
            public void onNetworkError(Throwable msg) {
                // Unlike the earlier steps, a failed device lookup stops startup: dlgShowOk ends
                // the task when OK is pressed.
                dlgShowOk(getString(R.string.E0049));
            }

            @Override
            public void onHttpError(Throwable msg) {
                dlgShowOk(getString(R.string.E0049));
            }

        }), id);
    }

    void updateDevice() {
        // A sync request is sent only when the login info has a cspf_id; without one, the local
        // list is read directly.
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            getDevInfo();
        } else {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    // Sync success and sync failure both go on to the same local read.
                    getDevInfo();
                }

                @Override
                public void onHttpError(Throwable msg) {
                    getDevInfo();
                }

                @Override
                public void onNetworkError(Throwable msg) {
                    getDevInfo();
                }
            }));
        }
    }

    private void getDevInfo() {
        // Rows are reloaded here rather than reused from getDbDevInfo.
        List<MachineInfo> list = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        //起動モード判定
        checkToJump(list);
    }

    /**
     * Chooses the next screen by the number of stored machines; the three branches cover every
     * possible list size.
     */
    private void checkToJump(List<MachineInfo> list) {
        int size = list.size();
        if (size == 0) { //該当端末ユーザ情報登録なし
            startUiMD00101();
        } else if (size == 1) {//該当端末ユーザ情報を１件登録済の場合、ミニまるとの操作画面へ遷移
            // The single machine's mobile ID and product ID become the application's source and
            // destination and are also passed to MD00300 in the bundle.
            MachineInfo machineInfo = list.get(0);
            ((MyApplication) Utils.getApp()).setAppSrc(machineInfo.getMobileId());
            ((MyApplication) Utils.getApp()).setAppDst(machineInfo.getProductId());

            Bundle bundle = new Bundle();
            bundle.putString("minimaru_id", machineInfo.getProductId());
            bundle.putString("device_id", machineInfo.getMobileId());
            ActivityUtils.startActivity(bundle, MD00300Activity.class);
            // The splash is left with onBackPressed once the next activity has been started.
            onBackPressed();
        } else if (size >= 2) {//該当端末ユーザ情報を２件以上登録済の場合、操作システム選択画面へ遷移
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_showback", false);
            ActivityUtils.startActivity(bundle, MD00102Activity.class);
            onBackPressed();
        }
    }


    /**
     * @title バージョン処理ダイアログ
     */
    private void dlgChkVersion(String title) {
        DialogUtils.createOnClickDialog(mActivity, title, (dialog, which) -> {
            String packagename = getPackageName();

            try {
                // Tries the store app's URI first and falls back to the web URL when no activity
                // can handle it; both append this package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_APP + packagename)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_URL + packagename)));
            }

            // After either launch the whole task is closed, so an outdated app does not continue
            // startup.
            finishAffinity();
        });
    }

    /**
     * @title お知らせデータ処理ダイアログ
     */
    private void dlgGetNotice(List<MessageMinimaru> listMessageMinimaru) {
        // Sorts newest first, so index 0 holds the latest date, which isMessageEndToDo saves.
        Collections.sort(listMessageMinimaru, new CustomComparator());

        for (MessageMinimaru messageMinimaru : listMessageMinimaru) {
            if (isShowMessage(messageMinimaru)) {
                // Dialogs for all unseen notices are created in one pass; each button press counts
                // one notice as handled.
                DialogUtils.createOnClickDialog(mActivity, messageMinimaru.getTitle(), messageMinimaru.getDesc(), (dialog, which) -> {
                    isMessageEndToDo(listMessageMinimaru);
                    msgNum++;
                });
            } else {
                // Notices already seen are counted as handled at once.
                isMessageEndToDo(listMessageMinimaru);
                msgNum++;
            }
        }
    }

    private void isMessageEndToDo(List<MessageMinimaru> listMessageMinimaru) {
        // msgNum starts at 1 and is compared before it is incremented, so the check passes while
        // the last notice is being handled. Example: three notices, first two unseen. The loop
        // handles the third (3 vs 1, msgNum becomes 2); the first tap compares 3 vs 2 (msgNum
        // becomes 3); the second tap matches 3 and continues.
        if (listMessageMinimaru.size() == msgNum) {
            // Saving the newest date means the next start shows only notices dated later.
            SPUtils.getInstance().put("SP_MESSAGE_UPDATE_TIME", listMessageMinimaru.get(0).getDate());
            getDbDevInfo();
        }
    }

    private boolean isShowMessage(MessageMinimaru messageMinimaru) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        // Both dates are parsed as yyyyMMddHHmm. With no saved time the default is used, so any
        // notice dated after it is shown; a notice whose date equals the saved time is not shown
        // again.
        long messageTime = TimeUtils.string2Millis(SPUtils.getInstance().getString("SP_MESSAGE_UPDATE_TIME", "190001010000"), format);
        return messageTime < TimeUtils.string2Millis(messageMinimaru.getDate(), format);
    }

    private class CustomComparator implements Comparator<MessageMinimaru> {
        @Override
        public int compare(MessageMinimaru o1, MessageMinimaru o2) {
            // Negates the string order to sort descending; for fixed-width yyyyMMddHHmm strings
            // this puts the newest first.
            return -o1.getDate().compareTo(o2.getDate());
        }
    }

    private void dlgShowOk(String message) {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.dialog_ok, (DialogInterface dialog1, int which) -> {
            // OK closes every activity in the task; the dialog cannot be cancelled, so this button
            // is the only way out.
            finishAffinity();
        });
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Clears the application's source and destination before opening the terms screen.
     */
    private void startUiMD00101() {
        ((MyApplication) Utils.getApp()).setAppSrc(null);
        ((MyApplication) Utils.getApp()).setAppDst(null);
        Bundle bundle = new Bundle();
        // The terms screen opens with its agree button and the server's terms version, or an empty
        // string when no version response was kept.
        bundle.putBoolean("display_agree_button", true);
        if (mResChkVersion != null) {
            bundle.putString("terms_version", mResChkVersion.getTERMSVER());
        } else {
            bundle.putString("terms_version", "");
        }

        ActivityUtils.startActivity(bundle, CO00600Activity.class);
        onBackPressed();
    }
}
