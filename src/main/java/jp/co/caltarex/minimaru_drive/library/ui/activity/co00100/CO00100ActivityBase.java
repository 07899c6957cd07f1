/*
 * Runs the splash screen's startup chain. After the splash delay (on Android 13 and later, only
 * once the notification prompt is answered), a token in the launch URI first fetches linked-app
 * login data. The version check, server notices, terms agreement, login check, device sync and a
 * jump to a device screen then follow. Each step starts in the callback of the previous network
 * call, so the order is fixed, and fields such as mResChkVersion, mResGetCkdnAppInfo, mMobileId
 * and msgNum carry results between steps. Fatal errors show a dialog whose OK closes the task's
 * activities. Subclasses supply the one-device, no-device and hasToGetJsonData hooks.
 */
package jp.co.caltarex.minimaru_drive.library.ui.activity.co00100;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.dto.MessageMinimaru;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetCkdnAppInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevIdHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResLoginChk;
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
import jp.co.caltarex.minimaru_drive.ui.activity.MD00102Activity;

public abstract class CO00100ActivityBase extends BaseDrawerNoMoveActivity implements CO00100ActivityBaseI {
    /**
     * Status value that the linked-app and login-check responses use for success; checkToJump also
     * compares against the literal "0".
     */
    private static final String LOGIN_STATUS_SUCCESS = "0";
    /**
     * Login-check status that swaps the generic message for E0055 before the user is logged out.
     */
    private static final String LOGIN_STATUS_SECURITY_UPDATE = "E4";
    private String mPushCode;
    /**
     * Mobile id from the push extras, replaced by the linked-app response; checkToJump matches it
     * against each device's src to pick the device to open.
     */
    private String mMobileId;
    private TextView mTvLoading;
    private WebView mWvSplash;
    /**
     * Stays null when the version call fails; checkAgreement then skips the terms-version
     * comparison and startUiMD00101 passes an empty terms version.
     */
    private ResChkVersion mResChkVersion;
    /**
     * Set only on the linked-app launch path; checkToJump and openActivityWithDevs read it inside
     * try blocks, so when it is absent they keep their empty defaults.
     */
    private ResGetCkdnAppInfo mResGetCkdnAppInfo;
    /**
     * Counts notices handled by dlgGetNotice, starting at 1, so it equals the list size when the
     * last notice is handled.
     */
    private int msgNum = 1;
    /**
     * Delay in milliseconds before timerRunnable starts the network chain, keeping the splash page
     * visible.
     */
    private final int WAIT_SPLASH_TIME = 2000;
    private static final int PERMISSION_REQUEST_CODE = 13;
    /**
     * Launch URI; when present, the chain starts with the linked-app token instead of the version
     * check.
     */
    private Uri mData;
    private boolean mFromOtherApp = false;

    Handler timerHandler = new Handler();
    /**
     * Entry point of the startup chain, run after the splash delay. Example: a launch URI with the
     * query "token=abc" calls getCkdnAppInfo("abc"); with no URI the chain goes straight to
     * chkVersion. A URI without a token parameter passes null as the token.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            mTvLoading.setVisibility(View.VISIBLE);
            if (mData != null) {
                String token = mData.getQueryParameter("token");
                getCkdnAppInfo(token);
            } else {
                chkVersion();
            }
        }
    };

    @Override
    public void initData(Bundle extras) {
        MyApplication.APP_STATUS = 1;
        // プッシュ通知から起動された場合に、プッシュ通知で渡された値を取得する
        if (extras != null) {
            mPushCode = extras.getString("push_code");
            mMobileId = extras.getString("mobile_id");
        }

        mData = getIntent().getData();

        // On Android 13 and later the timer is not started here but in onRequestPermissionsResult,
        // so the chain waits until the notification-permission prompt is answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getNotificationPermission();
        } else {
            timerHandler.postDelayed(timerRunnable, WAIT_SPLASH_TIME);
        }


    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mTvLoading = contentView.findViewById(R.id.tv_loading);
        mWvSplash = contentView.findViewById(R.id.wv_splash);
        initWebView();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00100;
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void doOnBackPressed() {
        // Exits the whole process after finishing, so pressing back on the splash leaves the app
        // rather than just this screen.
        finish();
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that has gone does not run the startup chain.
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Shows a local HTML splash page with JavaScript and DOM storage enabled; the background color
     * is set so the view shows the theme color even if the page does not render.
     */
    private void initWebView() {
        // get webview's setting object
        WebSettings webSettings = mWvSplash.getSettings();
        // 启用js功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWvSplash.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));

        mWvSplash.loadUrl("file:///android_asset/splash/splash.html");

        mWvSplash.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // The newer callback forwards to the legacy overload, whose empty body means load
            // errors are ignored and the splash just shows its background.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }

    /**
     * Exchanges the token from the launch URI for the linked app's login data. On success the old
     * login is cleared and the new login info is stored, then saved again after the device key is
     * added. The mobile id is taken from the response and the version check follows; any failure
     * ends in a dialog that closes the app.
     */
    private void getCkdnAppInfo(String token) {
        mFromOtherApp = true;
        HttpMethods.getInstance().wsGetCkdnAppInfo(new BaseObserver<>(

                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse result) {
                        mResGetCkdnAppInfo = (ResGetCkdnAppInfo) result;
                        if (!Objects.equals(mResGetCkdnAppInfo.getSUCCESS(), LOGIN_STATUS_SUCCESS)) {
                            String mBase = getString(R.string.E0057);
                            String mTarget = getString(R.string.WORD_GET_APP);
                            // E0057 is a template: its {0} placeholder is replaced with the
                            // WORD_GET_APP text, as E0038 and E0037 are below.
                            dlgShowOk(mBase.replace("{0}", mTarget));
                        } else {
                            clearLoginInfoNoLogin();

                            LoginInfo loginInfo = new LoginInfo();
                            loginInfo.setCspf_id(mResGetCkdnAppInfo.getCspf_id());
                            loginInfo.setLogin_datetime(mResGetCkdnAppInfo.getLogin_datetime());
                            loginInfo.setToken(mResGetCkdnAppInfo.getToken());
                            loginInfo.setCkdn_key(mResGetCkdnAppInfo.getCkdn_key());
                            loginInfo.setCkdn_iv(mResGetCkdnAppInfo.getCkdn_iv());
                            loginInfo.setCkdn_token(mResGetCkdnAppInfo.getCkdn_token());
                            AppDataManager.getInstance().putLoginInfo(loginInfo);

                            loginInfo.setUdpKeys(mResGetCkdnAppInfo.getCkdn_device_key());
                            AppDataManager.getInstance().putLoginInfo(loginInfo);
                            mMobileId = mResGetCkdnAppInfo.getMobile_id();
                            chkVersion();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        String mBase = getString(R.string.E0038);
                        String mTarget = getString(R.string.WORD_GET_APP);
                        dlgShowOk(mBase.replace("{0}", mTarget));
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        String mBase = getString(R.string.E0037);
                        String mTarget = getString(R.string.WORD_GET_APP);
                        dlgShowOk(mBase.replace("{0}", mTarget));
                    }
                },
                mActivity
        ), token);
    }

    /**
     * Asks the server about the app version. Both error callbacks fall through to notices, so a
     * failed check does not block startup. If NEWEST is 0 or ERR is not "0" the chain goes on;
     * NEWEST 1 with ERR "0" shows the update dialog instead.
     */
    private void chkVersion() {
        HttpMethods.getInstance().wsChkVersion(
                new BaseObserver(
                        new IOnObserverListener() {
                            @Override
                            public void onNext(BaseResponse result) {
                                ResChkVersion chkVersion = (ResChkVersion) result;
                                mResChkVersion = chkVersion;
                                if (chkVersion.getNEWESTInt() == 0 || !"0".equals(chkVersion.getERR())) {
                                    getNotice();
                                } else {
                                    if (chkVersion.getNEWESTInt() == 1) {
                                        dlgChkVersion(getString(R.string.CO_M0002));
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                getNotice();
                            }

                            @Override
                            public void onNetworkError(Throwable e) {
                                getNotice();
                            }
                        }
                ), "1");
    }

    /**
     * Fetches server notices. When none arrive or the call fails, the chain goes on to
     * checkAgreement; otherwise dlgGetNotice continues it after the last notice. When
     * hasToGetJsonData returns true, checkAgreement is not called from here.
     */
    private void getNotice() {
        HttpMethods.getInstance().wsGetNotice(new BaseObserver<>(

                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse result) {
                        ResGetNotice resBase = (ResGetNotice) result;
                        List<MessageMinimaru> messageMinimarus = new MessageMinimaru().convertToListData(resBase.getMESSAGE());

                        if (EmptyUtils.isEmpty(messageMinimarus)) {
                            if (!hasToGetJsonData()) {
                                checkAgreement();
                            }
                        } else {
                            dlgGetNotice(messageMinimarus);
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        if (!hasToGetJsonData()) {
                            checkAgreement();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        if (!hasToGetJsonData()) {
                            checkAgreement();
                        }
                    }
                }
        ));
    }


    /**
     * Decides between the terms screen and the login check. A stored flag other than "0" or "1",
     * including null, is reset to "1" and the stored version is written from that flag, so both
     * then read "1". Flag "0" opens the terms screen. Flag "1" opens it only after a dialog when
     * the server's TERMSVER is greater than the stored version by String.compareTo: "2" against
     * "1" gives 1 and shows CO_M0003. Otherwise checkHID runs.
     */
    protected void checkAgreement() {
        String useAgreementFlag = AppDataManager.getInstance().getUseAgreementFlag();
        if (!com.google.common.base.Objects.equal(useAgreementFlag, "0") && !com.google.common.base.Objects.equal(useAgreementFlag, "1")) {
            AppDataManager.getInstance().putUseAgreementFlag("1");
            AppDataManager.getInstance().putUseAgreementVer(AppDataManager.getInstance().getUseAgreementFlag());
        }

        if (AppDataManager.getInstance().getUseAgreementFlag() == null) {
            AppDataManager.getInstance().putUseAgreementFlag("0");
            startUiMD00101();
        } else if (com.google.common.base.Objects.equal("0", AppDataManager.getInstance().getUseAgreementFlag())) {
            startUiMD00101();
        } else if (com.google.common.base.Objects.equal("1", AppDataManager.getInstance().getUseAgreementFlag())) {
            if (mResChkVersion != null && mResChkVersion.getTERMSVER().compareTo(AppDataManager.getInstance().getUseAgreementVer()) > 0) {
                DialogUtils.createOnClickDialog(mActivity, R.string.CO_M0003, (dialog, which) -> startUiMD00101());
            } else {
                checkHID();
            }
        }
    }

    /**
     * Clears the app's src and dst, then opens the terms screen with the agree button shown and
     * the server terms version (empty if the version check failed), and closes the splash.
     */
    private void startUiMD00101() {
        ((MyApplication) Utils.getApp()).setAppSrc(null);
        ((MyApplication) Utils.getApp()).setAppDst(null);

        Bundle bundle = new Bundle();
        bundle.putBoolean("display_agree_button", true);
        if (mResChkVersion != null) {
            bundle.putString("terms_version", mResChkVersion.getTERMSVER());
        } else {
            bundle.putString("terms_version", "");
        }
        ActivityUtils.startActivity(bundle, CO00600Activity.class);
        finish();
    }

    /**
     * Without a stored cspf id, or if reading the login info throws, the user goes to the login
     * screen. Otherwise the server checks the login: status "0" continues to getDevInfo. Any other
     * status shows a message (E0055 for "E4", CO_M0001 otherwise) whose OK deletes the login and
     * machine info and reopens login. Call errors show CO_E0010 and close the app.
     */
    private void checkHID() {
        String hId = null;
        try {
            hId = AppDataManager.getInstance().getLoginInfo().getCspf_id();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        if (Strings.isNullOrEmpty(hId)) {
            ActivityUtils.startActivity(CO00110Activity.class);
            finish();
        } else {
            HttpMethods.getInstance().wsLoginChk(
                    new BaseObserver<>(
                            new IOnObserverListener() {
                                @Override
                                public void onNext(BaseResponse result) {
                                    ResLoginChk resLoginChk = (ResLoginChk) result;
                                    if (!com.google.common.base.Objects.equal(resLoginChk.getStatus(), LOGIN_STATUS_SUCCESS)) {
                                        String errMsg = getString(R.string.CO_M0001);
                                        if (com.google.common.base.Objects.equal(resLoginChk.getStatus(), LOGIN_STATUS_SECURITY_UPDATE)) {
                                            errMsg = getString(R.string.E0055);
                                        }
                                        DialogUtils.createOnClickDialog(mActivity, errMsg, (dialog, which) -> {
                                            AppDataManager.getInstance().deleteLoginInfo();
                                            ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().deleteAll();
                                            ActivityUtils.startActivity(CO00110Activity.class);
                                            finish();
                                        });
                                    } else {
                                        getDevInfo();
                                    }
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    dlgShowOk(getString(R.string.CO_E0010));
                                }

                                @Override
                                public void onNetworkError(Throwable e) {
                                    dlgShowOk(getString(R.string.CO_E0010));
                                }
                            }
                    )
            );
        }
    }

    /**
     * Syncs the local machine table with the server's device list. An empty list deletes every
     * machine; otherwise each device is saved by dst and src, then any stored machine whose
     * product id is not a dst in the list is deleted. Example: server dst A and B with stored A
     * and C saves A and B and deletes C. requestSync follows in both cases; a failed call shows
     * E0049 and closes the app.
     */
    private void getDevInfo() {
        HttpMethods.getInstance().wsGetDevIdHid(
                new BaseObserver<>(
                        new IOnObserverListener() {
                            @Override
                            public void onNext(BaseResponse result) {
                                ResGetDevIdHid getDevIdHid = (ResGetDevIdHid) result;
                                List<DevInfo> devInfos = new DevInfo().convertToListData(getDevIdHid.getDEVINFO());

                                if (EmptyUtils.isEmpty(devInfos)) {
                                    AppDataManager.getInstance().deleteAllMachineInfo();
                                } else {
                                    for (DevInfo devInfo : devInfos) {
                                        AppDataManager.getInstance().saveMachineInfo(devInfo.getDst(), devInfo.getSrc(), "");
                                    }

                                    List<MachineInfo> machineInfos = AppDataManager.getInstance().getAllMachineInfo();
                                    for (MachineInfo machineInfo : machineInfos) {
                                        boolean find = false;
                                        for (DevInfo devInfo : devInfos) {
                                            if (Objects.equals(machineInfo.getProductId(), devInfo.getDst())) {
                                                find = true;
                                                break;
                                            }
                                        }
                                        if (!find) {
                                            AppDataManager.getInstance().deleteMachineInfo(machineInfo.getProductId());
                                        }
                                    }
                                }
                                requestSync(devInfos);
                            }

                            @Override
                            public void onHttpError(Throwable e) {
                                dlgShowOk(getString(R.string.E0049));
                            }

                            @Override
                            public void onNetworkError(Throwable e) {
                                dlgShowOk(getString(R.string.E0049));
                            }
                        }
                )
        );
    }

    /**
     * The sync result is not inspected: success and both error kinds lead to checkToJump with the
     * same device list. Without a cspf id the sync call is skipped.
     */
    private void requestSync(List<DevInfo> devInfos) {
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            checkToJump(devInfos);
        } else {
            HttpMethods.getInstance().wsRequestSync(
                    new BaseObserver(
                            new IOnObserverListener() {
                                @Override
                                public void onNext(BaseResponse result) {
                                    checkToJump(devInfos);
                                }

                                @Override
                                public void onHttpError(Throwable e) {
                                    checkToJump(devInfos);
                                }

                                @Override
                                public void onNetworkError(Throwable e) {
                                    checkToJump(devInfos);
                                }
                            }
                    )
            );
        }
    }

    /**
     * A target device is chosen only on the linked-app path (SUCCESS "0"): the device whose src
     * equals mMobileId. If none matches, E0056 is shown and its OK opens screens with no chosen
     * device; otherwise openActivityWithDevs runs at once.
     */
    private void checkToJump(List<DevInfo> devInfos) {
        // Stays "" unless the app was launched through the linked-app token, because
        // mResGetCkdnAppInfo is otherwise null and the exception is swallowed.
        String SUCCESS = "";
        try {
            SUCCESS = mResGetCkdnAppInfo.getSUCCESS();
        } catch (Exception e) {

        }
        DevInfo productInfo = null;
        if (Objects.equals(SUCCESS, "0")) {
            if (EmptyUtils.isNotEmpty(devInfos)) {
                for (DevInfo devInfo : devInfos) {
                    // Later matches overwrite earlier ones, so when src values repeat the last
                    // match wins.
                    if (TextUtils.equals(devInfo.getSrc(), mMobileId)) {
                        productInfo = devInfo;
                    }
                }
            }
            if (EmptyUtils.isEmpty(productInfo)) {
                DevInfo finalProductInfo = productInfo;
                DialogUtils.createOnClickDialog(mActivity, R.string.E0056, (dialog, which) -> openActivityWithDevs(devInfos, finalProductInfo));
                return;
            }
        }

        openActivityWithDevs(devInfos, productInfo);

    }

    /**
     * Chooses the next screen. No devices goes to onNoProduct. A chosen device, together with a
     * non-empty cspf id and login time from the linked-app response, goes to onOneProduct.
     * Otherwise a single device is opened directly, and two or more open the device list without a
     * back button. Example: three devices and no linked-app response open MD00102Activity.
     */
    private void openActivityWithDevs(List<DevInfo> devInfos, DevInfo productInfo) {
        if (devInfos == null) {
            onNoProduct();
        } else {
            int productNum = devInfos.size();
            if (productNum == 0) {
                onNoProduct();
            } else {
                String cspf_id = "";
                String login_time = "";
                try {
                    cspf_id = mResGetCkdnAppInfo.getCspf_id();
                    login_time = mResGetCkdnAppInfo.getLogin_datetime();
                } catch (Exception e) {

                }

                if (EmptyUtils.isNotEmpty(productInfo) && EmptyUtils.isNotEmpty(cspf_id) && EmptyUtils.isNotEmpty(login_time)) {
                    onOneProduct(productInfo);
                } else if (productNum == 1) {
                    onOneProduct(devInfos.get(0));
                } else if (productNum >= 2) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_showback", false);
                    ActivityUtils.startActivity(bundle, MD00102Activity.class);
                    finish();
                }
            }
        }
    }

    /**
     * OK opens the store listing for this package, first through the store app URI and, if no
     * activity handles it, through the web URL, then closes every activity of the task.
     */
    private void dlgChkVersion(String errMsg) {
        DialogUtils.createOnClickDialog(mActivity, errMsg, (dialogInterface, i) -> {
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_APP + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_URL + appPackageName)));
            }
            finishAffinity();
        });
    }

    /**
     * Sorts the notices newest first, then gives each notice newer than the saved time its own
     * non-cancelable dialog; older ones count as handled at once. The chain resumes only when the
     * count reaches the list size, which for shown notices happens on the OK press.
     */
    private void dlgGetNotice(List<MessageMinimaru> messageMinimaruList) {
        Collections.sort(messageMinimaruList, new CustomComparator());
        for (MessageMinimaru messageMinimaru : messageMinimaruList) {
            if (isShowMessage(messageMinimaru)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(messageMinimaru.getTitle());
                builder.setMessage(messageMinimaru.getDesc());
                builder.setPositiveButton(R.string.WORD_OK, (dialog1, which) -> {
                    isMessageEndToDo(messageMinimaruList);
                    msgNum++;
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();

                // Reaches the dialog's private controller by reflection so its title can wrap over
                // several lines; if the fields differ or are absent, the exception is printed and
                // the title stays as it is.
                try {
                    //アラートタイトル複数行表示の為のリフレクション処理
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView mTitleView = (TextView) mTitle.get(mAlertController);
                    mTitleView.setSingleLine(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isMessageEndToDo(messageMinimaruList);
                msgNum++;
            }
        }
    }

    /**
     * Runs after each notice is handled. With three notices, msgNum is 1, 2 and 3 across the
     * calls, so only the third call matches the size of 3. That call saves the date of the first,
     * newest, notice so these notices are not shown again, then continues to checkAgreement unless
     * hasToGetJsonData is true.
     */
    private void isMessageEndToDo(List<MessageMinimaru> messageMinimaruList) {
        if (messageMinimaruList.size() == msgNum) {
            SPUtils.getInstance().put("SP_MESSAGE_UPDATE_TIME", messageMinimaruList.get(0).getDate());

            if (!hasToGetJsonData()) {
                checkAgreement();
            }

        }
    }

    /**
     * A notice is shown only if its date is strictly later than the saved one. With nothing saved,
     * the default "190001010000" is used, so every notice with a later date is shown. Both strings
     * are parsed as yyyyMMddHHmm in the default locale.
     */
    private boolean isShowMessage(MessageMinimaru messageMinimaru) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        String spLastTime = SPUtils.getInstance().getString("SP_MESSAGE_UPDATE_TIME", "190001010000");

        long spLastTimeMillis = TimeUtils.string2Millis(spLastTime, simpleDateFormat);
        long messageTimeMillis = TimeUtils.string2Millis(messageMinimaru.getDate(), simpleDateFormat);
        return spLastTimeMillis < messageTimeMillis;
    }

    /**
     * Shows a non-cancelable message whose OK closes every activity of the task. It is skipped
     * when the activity is already finishing, so a late callback does not open a dialog on a
     * closing screen.
     */
    private void dlgShowOk(String strMsg) {

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(strMsg);

        /**
         * ＯＫボタン押下時Listener定義<br>
         */
        builder.setPositiveButton(R.string.WORD_OK, (dialog, id) -> finishAffinity());
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requests POST_NOTIFICATIONS on Android 13 and later, and any exception is swallowed; the
     * answer arrives in onRequestPermissionsResult.
     */
    private void getNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                String[] PERMS_NOTIFICATIONS = {
                        "android.permission.POST_NOTIFICATIONS",
                };
                // リクエストパーミッション
                ActivityCompat.requestPermissions(this, PERMS_NOTIFICATIONS, PERMISSION_REQUEST_CODE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the splash timer whether or not the permission was granted, so the chain runs
        // either way.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            timerHandler.postDelayed(timerRunnable, WAIT_SPLASH_TIME);
        }
    }


    /**
     * Newest-first order puts the latest date at index 0, which isMessageEndToDo saves.
     */
    private class CustomComparator implements Comparator<MessageMinimaru> {
        @Override
        public int compare(MessageMinimaru o1, MessageMinimaru o2) {
            // Negated string compare gives descending order; "yyyyMMddHHmm" strings sort like
            // their dates.
            return -o1.getDate().compareTo(o2.getDate());
        }
    }

}
