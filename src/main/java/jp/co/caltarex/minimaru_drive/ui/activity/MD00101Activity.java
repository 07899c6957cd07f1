/*
 * Shows the terms of use in a WebView and, when opened in agreement mode, asks the user to tick a
 * checkbox before Next stores the terms version and moves on. initData reads the mode flag and
 * version from the launch bundle; initView then binds the views, applies the mode and loads the
 * page, so findViewById must run before updateUi and initWebView. On Next, the stored machine
 * records' mobile IDs are joined with "|" and sent to the device ID service, a sync request
 * follows when the login has a cspf_id, and the records are read again to choose the next screen
 * from how many there are. Failed requests end in dialogs.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00101Activity extends BaseDrawerMoveActivity implements CompoundButton.OnCheckedChangeListener {
    private LinearLayout mLlBack;
    private LinearLayout mLlSubback;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvSubSubTitle;
    private LinearLayout mLlCancel;
    private RelativeLayout mRlStatus;
    private Button mBtnNext;

    private WebView mWebView;
    private CheckBox mCbAgree;
    private TextView mTvAgree;
    private LinearLayout mLlAgree;

    /**
     * True means agreement mode: back navigation and title are hidden and the checkbox and Next
     * are shown; false gives a view-only page with a back button.
     */
    private Boolean mDisplayAgreeBtn = false;
    /**
     * Stays null when the bundle is empty; becomes "" when the bundle lacks the key.
     */
    private String mTermsVersion = null;


    @Override
    public void initData(Bundle bundle) {
        // With no bundle the screen stays in view-only mode with no version.
        if (EmptyUtils.isNotEmpty(bundle)) {
            mDisplayAgreeBtn = bundle.getBoolean("display_agree_button");
            mTermsVersion = bundle.getString("terms_version", "");
        }
    }

    @Override
    public void initView(Bundle bundle, View view) {
        findViewById();
        updateUi();
        initWebView();
    }

    @Override
    public void onWidgetClick(View widget) {
        switch (widget.getId()) {
            case R.id.ll_md00101_6:
                // Toggling the box fires onCheckedChanged, so a row tap also enables or disables
                // Next.
                mCbAgree.setChecked(!mCbAgree.isChecked());
                break;
            case R.id.btn_next:
                doOnNextClick();
                break;
            case R.id.ll_back:
                // In agreement mode back closes every activity in this task instead of returning
                // to an earlier screen.
                if (mDisplayAgreeBtn) {
                    finishAffinity();
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    private void doOnNextClick() {
        // The version is stored only if it parses as yyyyMMddHHmmss; an empty version fails the
        // parse and is skipped, but the device lookup still runs.
        if (isValidDate(mTermsVersion)) {
            AppDataManager.getInstance().putUseAgreementFlag(mTermsVersion);
        }
        getDbDevInfo();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Next is enabled exactly while the box is ticked.
        if (buttonView.isChecked()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the status area stays hidden in agreement mode each time the
        // screen returns.
        if (mDisplayAgreeBtn) {
            mRlStatus.setVisibility(View.GONE);
            mRlStatus.setEnabled(false);
        }
    }

    /**
     * Must run after findViewById. Agreement mode starts with the box unticked and Next shown but
     * inactive and disabled until the box is ticked.
     */
    private void updateUi() {
        if (mDisplayAgreeBtn) {
            mLlCancel.setVisibility(View.GONE);
            mLlBack.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);

            mCbAgree.setChecked(false);
            mLlAgree.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnNext.setActivated(false);
            mBtnNext.setEnabled(false);
        } else {
            mLlCancel.setVisibility(View.GONE);
            mLlBack.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);

            mCbAgree.setVisibility(View.GONE);
            mLlAgree.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//Enable JS
        webSettings.setBuiltInZoomControls(true);//Enable built-in zooming
        webSettings.setDisplayZoomControls(false);//Disable normal zooming buttons

        mWebView.loadUrl("https://terms.example/app/clean/terms.html");

        // Both error callbacks end in onWebErrorDo, so a failed page on any API level gives the
        // same dialog.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Platforms that predate the request-based overload call this one directly; the
                // newer overload also forwards here.
                onWebErrorDo();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer overload forwards a failed page, not a failed sub-resource, to the
                // older one, so both callback paths end in onWebErrorDo.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

        });
    }

    /**
     * Disables the agreement row, box and label, then picks the message by connectivity: E0001
     * when offline, E0002 when the network is up but the page still failed.
     */
    private void onWebErrorDo() {
        mLlAgree.setEnabled(false);
        mCbAgree.setEnabled(false);
        mTvAgree.setEnabled(false);
        if (NetworkUtils.isConnected()) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0002);
        } else {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0001);
        }
    }

    /**
     * Hides title, subtitles, back and cancel by default; updateUi re-shows what the mode needs.
     */
    private void findViewById()

    {
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setVisibility(View.GONE);
        mTvSubSubTitle = findViewById(R.id.tv_subsubtitle);
        mTvSubSubTitle.setText(R.string.MD00101_3);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mRlStatus = findViewById(R.id.rl_status);
        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(this);
        mLlBack.setVisibility(View.GONE);

        mLlSubback = findViewById(R.id.ll_subback);
        mLlSubback.setVisibility(View.GONE);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
        mLlAgree = findViewById(R.id.ll_md00101_6);
        mLlAgree.setOnClickListener(this);
        mCbAgree = findViewById(R.id.cb_md00101_5);
        // setCompoundDrawables draws only within the drawable's bounds, so the fixed 60x60 pixel
        // bounds are set first.
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.mini_checkbox);
        drawable.setBounds(0, 0, 60, 60);
        mCbAgree.setCompoundDrawables(drawable, null, null, null);
        mCbAgree.setOnCheckedChangeListener(this);
        mTvAgree = findViewById(R.id.tv_md00101_6);
        mWebView = findViewById(R.id.wv);
    }

    /**
     * A failed database read is logged and treated as no records, which leads straight to MD00200.
     * Two records with mobile IDs a1 and b2 build "a1|b2|", and the trailing pipe is removed to
     * send "a1|b2".
     */
    private void getDbDevInfo() {
        List<MachineInfo> machineInfos = new ArrayList<>();
        try {
            machineInfos = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        if (EmptyUtils.isNotEmpty(machineInfos)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (MachineInfo machineInfo : machineInfos) {
                stringBuilder.append(machineInfo.getMobileId());
                stringBuilder.append("|");
            }
            // The list is non-empty here, so there is always one trailing separator to drop.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            getDevId(stringBuilder.toString());
        } else {
            ActivityUtils.startActivity(MD00200Activity.class);
            // finish self
            finish();
        }
    }

    private void getDevId(String mobileId) {
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // Only the deleted flag read from the converted DevInfo is used here; the
                // converted list itself is not kept.
                ResGetDevId resGetDevId = (ResGetDevId) baseResponse;
                DevInfo devInfo = new DevInfo();
                devInfo.convertToListData(resGetDevId.getDEVINFO());

                if (devInfo.isDeleted()) {
                    // When the server marks a device deleted, M0038 is shown and updateDevice
                    // waits until the user taps the dialog.
                    DialogUtils.createOnClickDialog(mActivity, getString(R.string.M0038), (dialog, which) ->
                            updateDevice());
                } else {
                    updateDevice();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // Network and HTTP failures both show E0049 in dlgShowOk, whose OK closes the
                // task.
                dlgShowOk(getString(R.string.E0049));
            }

            @Override
            public void onHttpError(Throwable e) {
                dlgShowOk(getString(R.string.E0049));
            }
        }), mobileId);
    }

    /**
     * Without a cspf_id the sync is skipped; with one, the next step runs whether the sync
     * succeeds or fails.
     */
    void updateDevice() {
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            getDevInfo();
        } else {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    getDevInfo();
                }

                @Override
                public void onHttpError(Throwable e) {
                    getDevInfo();
                }

                @Override
                public void onNetworkError(Throwable e) {
                    getDevInfo();
                }
            }));
        }
    }

    private void getDevInfo() {
        // Records are read again at this point so that any change from the sync is seen.
        List<MachineInfo> machineInfos = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();

        checkToJump(machineInfos);
    }

    /**
     * Zero records go to MD00200; one record becomes the app's source (mobile ID) and destination
     * (product ID) and opens MD00300; two or more open the device list.
     */
    private void checkToJump(List<MachineInfo> machineInfos) {
        int size = machineInfos.size();
        if (size == 0) {
            ActivityUtils.startActivity(MD00200Activity.class);
            // finish self
            finish();
        } else if (size == 1) {
            // jump to MD00300
            MachineInfo machineInfo = machineInfos.get(0);
            ((MyApplication) Utils.getApp()).setAppSrc(machineInfo.getMobileId());
            ((MyApplication)Utils.getApp()).setAppDst(machineInfo.getProductId());

            Bundle bundle = new Bundle();
            bundle.putString("minimaru_id", machineInfo.getProductId());
            bundle.putString("device_id", machineInfo.getMobileId());
            ActivityUtils.startActivity(bundle, MD00300Activity.class);
            // finish self
            onBackPressed();
        } else if (size >= 2) {
            // jump to MD00102
            Bundle bundle = new Bundle();
            // False makes MD00102 hide its back button after loading and ignore back presses.
            bundle.putBoolean("is_showback", false);
            ActivityUtils.startActivity(bundle, MD00102Activity.class);
            // finish self
            onBackPressed();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00101;
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }


    /**
     * Nothing is shown once the activity is finishing, because a dialog needs a live window. The
     * dialog cannot be cancelled, so OK is the only way out, and it closes the task.
     */
    private void dlgShowOk(String eMessage) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(eMessage);
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> finishAffinity());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * SimpleDateFormat is lenient by default and parse(String) does not have to consume all of the
     * text, so this only checks that the text begins with a readable date-time in this pattern.
     */
    public boolean isValidDate(String dateToValidate) {
        String dateFormat = "yyyyMMddHHmmss";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            //if not valid, it will throw ParseException
            sdf.parse(dateToValidate);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }
}
