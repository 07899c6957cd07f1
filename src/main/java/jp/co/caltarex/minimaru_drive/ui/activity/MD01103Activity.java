/*
 * Shows a manual page in a WebView and sends the user on to an external app, both chosen by the
 * service type passed in the extras. initData stores that type. initView uses it for the button
 * label, initWebView for the page, and jumpOutApp for the package to launch. If the app is not
 * installed, jumpOutApp opens its store entry instead. The header's right link opens
 * MD00300Activity with the application's dst, src and nickname. Main-frame load errors blank the
 * page and show a dialog chosen by connectivity.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.constant.ConstantWebUrlNew;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD01103Activity extends BaseDrawerMoveActivity {

    /**
     * The market: scheme is tried first; WEB_PLAY_STORE is the https fallback when no app handles
     * it.
     */
    public static final String APP_PLAY_STORE = "market://details?id=";
    public static final String PACKAGE_GOOGLE_APP = "com.google.android.apps.chromecast.app";
    public static final String PACKAGE_AMAZON_APP = "com.amazon.dee.app";
    public static final String WEB_PLAY_STORE = "https://play.google.com/store/apps/details?id=";



    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private TextView mTvSubTitle;
    private LinearLayout mLlFinish;
    private TextView mTvFinish;
    private WebView mWebView;
    private Button mBtnNext;

    /**
     * Only "g" and "a" select behaviour. Null or any other value loads no page, keeps the default
     * button text and makes the next button do nothing.
     */
    private String mServiceType;



    @Override
    public int bindLayout() {
        return R.layout.activity_md01103;
    }

    /**
     * initView and initWebView read mServiceType, so they rely on initData having set it before
     * they run.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById();
        initView();
        initWebView();
    }

    @Override
    public void initData(Bundle bundle) {
        // A null bundle leaves mServiceType null.
        if (null != bundle) {
            mServiceType = bundle.getString("service_type");
        }
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            // With FLAG_ACTIVITY_CLEAR_TOP, if MD00300Activity is already in the task, the
            // activities above it, this one included, are closed rather than stacked.
            case R.id.ll_sub_right:
                Bundle bundle = new Bundle();
                bundle.putString("minimaru_id", ((MyApplication) Utils.getApp()).getAppDst());
                bundle.putString("device_id", ((MyApplication) Utils.getApp()).getAppSrc());
                bundle.putString("nickname", ((MyApplication) Utils.getApp()).getDevNickName());
                Intent intent = new Intent(mActivity, MD00300Activity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_next:
                jumpOutApp();
                break;
        }
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and that case falls back to the store.
     */
    private void jumpOutApp() {
        if (Objects.equals(mServiceType, "g")) {

            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PACKAGE_GOOGLE_APP);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                openStore(PACKAGE_GOOGLE_APP);
            }
        } else if (Objects.equals(mServiceType, "a")) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PACKAGE_AMAZON_APP);
            if (launchIntent != null) {
                startActivity(launchIntent);
            } else {
                openStore(PACKAGE_AMAZON_APP);
            }
        }
    }

    /**
     * An ActivityNotFoundException from the market: intent triggers a retry with the web store
     * URL.
     */
    private void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_PLAY_STORE + packageName)));
        } catch (ActivityNotFoundException error) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PLAY_STORE + packageName)));
        }
    }

    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlBack = findViewById(R.id.ll_back);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mLlFinish = findViewById(R.id.ll_sub_right);
        mTvFinish = findViewById(R.id.tv_sub_right);
        mWebView = findViewById(R.id.web_view);
        mBtnNext = findViewById(R.id.btn_next);
    }

    private void initView() {
        mLlCancel.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this::onWidgetClick);

        // Shows the header's right link, which leads to MD00300Activity.
        mLlFinish.setVisibility(View.VISIBLE);
        mLlFinish.setOnClickListener(this::onWidgetClick);
        mTvFinish.setText(R.string.MD01103_6);
        mTvSubTitle.setText(R.string.MD01103_1);


        mBtnNext.setOnClickListener(this::onWidgetClick);
        if (Objects.equals(mServiceType, "g")) {
            mBtnNext.setText(R.string.MD01103_4);
        } else if (Objects.equals(mServiceType, "a")) {
            mBtnNext.setText(R.string.MD01103_5);
        }
        
    }

    private void initWebView() {
        // Get WebView settings
        WebSettings webSettings = mWebView.getSettings();

        // Enable JavaScript support
        webSettings.setJavaScriptEnabled(true);

        // Enable pinch to zoom without the zoom buttons
        webSettings.setBuiltInZoomControls(true);

        // Hide the zoom controls
        webSettings.setDisplayZoomControls(false);

        // Load the manual page for the selected service
        if (Objects.equals(mServiceType, "g")){
            // The page name is appended to the manual base path, so that base must end with a
            // separator.
            mWebView.loadUrl(ConstantWebUrlNew.getInstance().getModelPathManual() + "c002-005-5.html");
        } else if (Objects.equals(mServiceType, "a")) {
            mWebView.loadUrl(ConstantWebUrlNew.getInstance().getModelPathManual() + "c002-005-6.html");
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Legacy callback, also reached from the newer overload below. It replaces the
            // browser's own error page, then shows E0002 when a network exists and E0001 when it
            // does not.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                hideErrorPage(view);
                if (NetworkUtils.isConnected()) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0002);
                } else {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0001);
                }
            }

            // Forwards a failing page, not its failing sub-resources, to the older callback, which
            // blanks the page and shows a dialog.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(),
                            error.getDescription().toString(), request.getUrl().toString());
                }
            }

            // The expected host is parsed from the manual base path on each request, so any other
            // host is refused.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Only the host of the manual pages gets the credentials.
                if (host.equals(Uri.parse(ConstantWebUrlNew.getInstance().getModelPathManual()).getHost())) {
                    handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
                } else {
                    handler.cancel();
                }
            }
        });
    }

    /**
     * Loads an empty HTML document in place of whatever error page the WebView would show.
     */
    private void hideErrorPage(WebView view) {
        view.loadData("<html></html>", "text/html", null);
    }
}
