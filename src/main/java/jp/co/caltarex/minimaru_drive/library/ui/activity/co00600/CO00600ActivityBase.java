/*
 * Shows the terms of use in a WebView, in one of two modes chosen by a bundle flag read in
 * initData: a read-only mode, and an agreement mode where a checkbox enables a Next button.
 * initView binds the views, applies default visibility, lets updateUi apply the mode-specific
 * layout, then loads the page. On Next, the agreement is stored and checkHID runs. With no stored
 * id it opens login; otherwise a login check either forces logout or fetches the device list. The
 * device list is used to bring the local machine table in line with the server, fire a sync and
 * navigate by device count, with the single-device case left to the subclass's onOneProduct.
 * Failure dialogs in agreement mode close the whole task.
 */
package jp.co.caltarex.minimaru_drive.library.ui.activity.co00600;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevIdHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResLoginChk;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00102Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;

/**
 * 利用規約画面
 */
public abstract class CO00600ActivityBase extends BaseDrawerMoveActivity implements CompoundButton.OnCheckedChangeListener,
        CO00600ActivityBaseI {
    /**
     * Login-check status meaning the stored login is still valid; any other value, including null,
     * takes the forced-logout path in checkHID.
     */
    private static final String LOGIN_STATUS_SUCCESS = "0";
    /**
     * Login-check status that only swaps the generic logout message for a security-update message;
     * the logout steps that follow are the same.
     */
    private static final String LOGIN_STATUS_SECURITY_UPDATE = "E4";
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvSubSubTitle;
    private Toolbar mSubToolBar;
    private Button mBtnNext;
    private LinearLayout mLlBack;
    private LinearLayout mLlSubback;
    private LinearLayout mLlCancel;
    private LinearLayout mLlAgree;
    private CheckBox mCbAgree;
    private TextView mTvAgree;
    private WebView mWebView;
    private RelativeLayout mRlStatus;
    /**
     * Drives updateUi, onStart, the back button and the error dialogs. It is a boxed Boolean, but
     * it starts as false and is only reassigned from getBoolean, so unboxing it never meets null.
     */
    private Boolean mDisplayAgreeBtn = false;
    /**
     * Stays null when initData gets no bundle, and becomes an empty string when the bundle lacks
     * the key; either value is stored as the agreed version on Next.
     */
    private String mTermsVersion = null;

    @Override
    public void initData(Bundle bundle) {
        //get value from bundle
        if (EmptyUtils.isNotEmpty(bundle)) {
            // getBoolean yields false for a missing key, so a bundle without it opens read-only
            // mode.
            mDisplayAgreeBtn = bundle.getBoolean("display_agree_button");
            mTermsVersion = bundle.getString("terms_version", "");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Order matters: the fields must be bound before use, and updateUi must follow initView so
        // its mode choices override initView's defaults, e.g. the back link hidden by initView
        // reappears in read-only mode.
        findViewById();
        initView();
        updateUi();
        initWebView();
    }

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) { // 同意して次へ
            //update data
            doOnNextClick();
        } else if (id == R.id.ll_md00101_6) { // 同意します
            // check status
            mCbAgree.setChecked(!mCbAgree.isChecked());
        } else if (id == R.id.ll_back) { // 左上戻るボタン
            // In agreement mode back closes every activity in the task below this one, so the
            // terms cannot be bypassed by going back; in read-only mode it is ordinary back
            // navigation.
            if (mDisplayAgreeBtn) {
                finishAffinity();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * 次へボタン押下時の処理
     */
    private void doOnNextClick() {
        // Agreement and version are persisted before the login check, so they stay recorded even
        // when the check later sends the user to login or fails.
        AppDataManager.getInstance().putUseAgreementFlag("1");
        AppDataManager.getInstance().putUseAgreementVer(mTermsVersion);
        checkHID();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public int bindLayout() {
        return R.layout.co00600_activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Next is enabled exactly while the box is checked; agreement mode starts unchecked and
        // disabled, so a tick is required to proceed.
        if (buttonView.isChecked()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the status row is hidden and disabled again each time the
        // activity becomes visible in agreement mode.
        if (mDisplayAgreeBtn) {
            mRlStatus.setVisibility(View.GONE);
            mRlStatus.setEnabled(false);
        }
    }

    private void updateUi() {
        if (mDisplayAgreeBtn) {
            mLlCancel.setVisibility(View.GONE);
            mLlBack.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);

            mCbAgree.setChecked(false);
            mLlAgree.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            // Next is shown but neither activated nor enabled until the checkbox is ticked.
            mBtnNext.setActivated(false);
            mBtnNext.setEnabled(false);
        } else {
            mLlCancel.setVisibility(View.GONE);
            mLlBack.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);

            // Read-only mode hides the checkbox, its row and Next, leaving only the page and the
            // back link.
            mCbAgree.setVisibility(View.GONE);
            mLlAgree.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled for the page; pinch zoom works while the on-screen zoom buttons
        // stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        //web url
        String termsUrl = "https://terms-portal.example/app/clean/terms.html";
        mWebView.loadUrl(termsUrl);

        mWebView.setWebViewClient(new WebViewClient() {
            // This older callback does the error handling. The newer overload below forwards a
            // failed page into it, so both paths blank the page and show the dialog. A failed
            // subresource is not forwarded.
            @Override
            @SuppressWarnings("Override")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Loading a blank page replaces the WebView's own error page, so only the dialog
                // explains the failure.
                view.loadUrl("about:blank");
                //error do
                onWebErrorDo();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // basic auth for the terms page; other hosts get no credentials
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (host.equals(Uri.parse(termsUrl).getHost())) {
                    handler.proceed("<AUTH_USER>", "<AUTH_PASSWORD>");
                } else {
                    handler.cancel();
                }
            }
        });
    }

    /**
     * 表示失敗時の処理
     */
    private void onWebErrorDo() {
        // Disabling the row, box and label means neither tapping the row nor the box can tick
        // agreement for terms that failed to display.
        mLlAgree.setEnabled(false);
        mCbAgree.setEnabled(false);
        mTvAgree.setEnabled(false);

        // CO_E0002 is shown when the device reports a connection, so the page itself failed;
        // CO_E0001 is shown when offline. Both buttons behave the same.
        if (NetworkUtils.isConnected()) {
            DialogUtils.createOnClickDialog(mActivity, R.string.CO_E0002, ((dialog, which) -> {
                // In agreement mode there is nothing to agree to, so dismissing closes the task;
                // in read-only mode only the dialog closes and the blank page remains.
                if (mDisplayAgreeBtn) {
                    finishAffinity();
                } else {
                    dialog.dismiss();
                }
            }));
        } else {
            DialogUtils.createOnClickDialog(mActivity, R.string.CO_E0001, ((dialog, which) -> {
                if (mDisplayAgreeBtn) {
                    finishAffinity();
                } else {
                    dialog.dismiss();
                }
            }));
        }
    }

    private void findViewById() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubSubTitle = findViewById(R.id.tv_subsubtitle);
        mSubToolBar = findViewById(R.id.sub_toolbar);
        mBtnNext = findViewById(R.id.btn_next);
        mRlStatus = findViewById(R.id.rl_status);
        mLlBack = findViewById(R.id.ll_back);
        mLlSubback = findViewById(R.id.ll_subback);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlAgree = findViewById(R.id.ll_md00101_6);
        mCbAgree = findViewById(R.id.cb_md00101_5);
        mTvAgree = findViewById(R.id.tv_md00101_6);
        mWebView = findViewById(R.id.wv);
    }

    private void initView() {
        mTvTitle.setVisibility(View.GONE);
        mTvSubTitle.setVisibility(View.GONE);
        mTvSubSubTitle.setText(R.string.CO00600_TITLE);

        mBtnNext.setOnClickListener(this);

        mLlBack.setOnClickListener(this);
        mLlBack.setVisibility(View.GONE);
        mLlSubback.setVisibility(View.GONE);
        mLlCancel.setVisibility(View.GONE);

        mLlAgree.setOnClickListener(this);

        // setCompoundDrawables draws with whatever bounds the drawable has, so the icon is sized
        // to 60x60 pixels by hand; if the drawable is null the checkbox gets no icon.
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.mini_checkbox);
        if (drawable != null) {
            drawable.setBounds(0, 0, 60, 60);
        }
        mCbAgree.setCompoundDrawables(drawable, null, null, null);
        mCbAgree.setOnCheckedChangeListener(this);
    }

    @Override
    protected void doOnBackPressed() {
        // Back presses routed here just close this screen; the agreement-mode task close happens
        // only through the ll_back button.
        finish();
    }

    /**
     * to check hid
     */
    private void checkHID() {
        String hid = null;
        // Any exception while reading the stored login is logged and treated like a missing id,
        // which leads to the login screen.
        try {
            hid = AppDataManager.getInstance().getLoginInfo().getCspf_id();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        // No id means no usable session: the login screen opens and this screen closes without
        // calling the server.
        if (Strings.isNullOrEmpty(hid)) {
            ActivityUtils.startActivity(CO00110Activity.class);
            finish();
        } else {
            HttpMethods.getInstance().wsLoginChk(new BaseObserver<>(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse data) {
                    ResLoginChk loginChkBean = (ResLoginChk) data;
                    // Objects.equal tolerates null, so a response with no status counts as failure
                    // and leads to logout.
                    if (!Objects.equal(loginChkBean.getStatus(), LOGIN_STATUS_SUCCESS)) {
                        String error_msg = getString(R.string.CO_M0001);
                        if (Objects.equal(loginChkBean.getStatus(), LOGIN_STATUS_SECURITY_UPDATE)) {
                            error_msg = getString(R.string.E0055);
                        }
                        // The dialog's only action clears the stored login and every cached
                        // machine row before opening login, so the next login starts with no
                        // devices.
                        DialogUtils.createOnClickDialog(mActivity, error_msg,
                                (dialog, which) -> {
                                    // delete local data
                                    AppDataManager.getInstance().deleteLoginInfo();
                                    MyApplication myApplication = (MyApplication) getApplication();
                                    myApplication.getDaoSession().getMachineInfoDao().deleteAll();
                                    // redirect to login screen
                                    ActivityUtils.startActivity(CO00110Activity.class);
                                    finish();
                                });

                    } else {
                        // start real flow for app
                        getDevInfo();
                    }
                }

                @Override
                public void onNetworkError(Throwable error) {
                    // Network and HTTP failures show the same message; its OK button closes the
                    // task rather than offering a retry.
                    dlgShowOk(getString(R.string.CO_E0010));
                }

                @Override
                public void onHttpError(Throwable error) {
                    dlgShowOk(getString(R.string.CO_E0010));
                }
            }, mActivity));
        }
    }

    /**
     * to get dev info
     */
    private void getDevInfo() {
        HttpMethods.getInstance().wsGetDevIdHid(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse data) {
                ResGetDevIdHid getDevIdHidBean = (ResGetDevIdHid) data;
                // The raw DEVINFO payload is turned into a list; a null list is later handled the
                // same way as zero devices.
                List<DevInfo> devInfos = new DevInfo().convertToListData(getDevIdHidBean.getDEVINFO());
                // save to local db
                if (EmptyUtils.isEmpty(devInfos)) {
                    // With no devices reported, the whole local machine table is cleared instead
                    // of reconciled row by row.
                    AppDataManager.getInstance().deleteAllMachineInfo();
                } else {
                    for (DevInfo devInfo : devInfos) {
                        // Each reported device is saved by dst and src with an empty third value;
                        // the pass below then drops stale rows.
                        AppDataManager.getInstance().saveMachineInfo(devInfo.getDst(), devInfo.getSrc(), "");
                    }

                    //delete old data
                    List<MachineInfo> machineInfos = AppDataManager.getInstance().getAllMachineInfo();
                    // A row survives only if its product id equals some reported dst. Example:
                    // local rows A and B, with the server reporting A and C; after saving, A and C
                    // are present and B is deleted because no dst matches it.
                    for (MachineInfo machineInfo : machineInfos) {
                        boolean is_exist = false;
                        for (DevInfo devInfo : devInfos) {
                            if (Objects.equal(machineInfo.getProductId(), devInfo.getDst())) {
                                is_exist = true;
                                break;
                            }
                        }
                        if (!is_exist) {
                            AppDataManager.getInstance().deleteMachineInfo(machineInfo.getProductId());
                        }
                    }
                }

                // The sync is fired before navigation and its result is ignored, so navigation
                // never waits for it.
                requestSync();
                //switch machine count, according to this to handle diff flow
                if (devInfos == null) {
                    ActivityUtils.startActivity(MD00200Activity.class);
                    finish();
                } else {
                    int deviceCount = devInfos.size();
                    switch (deviceCount) {
                        case 0:
                            // pattern 1, 0 Machine
                            ActivityUtils.startActivity(MD00200Activity.class);
                            finish();
                            break;
                        case 1:
                            // pattern 2, 1 Machine
                            onOneProduct(devInfos.get(0));
                            break;
                        default:
                            // Always true here, since list sizes are never negative; two or more
                            // devices open the device list with its back control hidden through
                            // is_showback false.
                            if (deviceCount >= 2) {
                                // MD001#2 JUMP
                                Bundle args = new Bundle();
                                args.putBoolean("is_showback", false);
                                ActivityUtils.startActivity(args, MD00102Activity.class);
                                finish();
                            }
                            break;
                    }
                }

            }

            @Override
            public void onNetworkError(Throwable error) {
                // Device-list failures use their own message but the same task-closing dialog.
                dlgShowOk(getString(R.string.E0049));
            }

            @Override
            public void onHttpError(Throwable error) {
                dlgShowOk(getString(R.string.E0049));
            }
        }, mActivity));
    }

    /**
     * request sync for hid
     */
    private void requestSync() {
        // The id is re-read from storage rather than passed in from checkHID; no sync is sent
        // without one.
        if (!Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            // All three callbacks are empty, so a failed sync is silent and never blocks the flow.
            HttpMethods.getInstance().wsRequestSync(new BaseObserver<>(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse data) {
                    //ignore
                }

                @Override
                public void onNetworkError(Throwable error) {
                    //ignore
                }

                @Override
                public void onHttpError(Throwable error) {
                    //ignore
                }
            }));
        }
    }

    private void dlgShowOk(String message) {
        // No dialog is created for an activity that is already going away, since its window can no
        // longer host one.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.WORD_OK,
                (dialog, which) -> finishAffinity());
        // Not cancelable, so back or an outside tap cannot dismiss it; OK is the only way out, and
        // it closes the task.
        builder.setCancelable(false);
        AlertDialog newDialog = builder.create();
        newDialog.show();
    }
}
