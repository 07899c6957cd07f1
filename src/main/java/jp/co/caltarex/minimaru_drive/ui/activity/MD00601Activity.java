/*
 * Shows a fixed web page in a WebView with its own back and forward buttons, plus a header back
 * control that closes the screen. initView first looks up and wires the views and only then
 * configures the WebView, because initWebView reads mWebView and the two button fields that
 * findViewById sets. After each page load, the WebView client makes the two history buttons match
 * the WebView history. Page-level load failures open an error dialog.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;

public class MD00601Activity extends BaseDrawerMoveActivity {
    private WebView mWebView;
    private Button mBtnWebBack;
    private Button mBtnWebNext;
    /**
     * button-戻る
     */
    private LinearLayout mLlBack;
    /**
     * button-閉じる
     */
    private LinearLayout mLlCancel;
    /**
     * label-表題
     */
    private TextView mTvSubTitle;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00601;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // 拡張：画面を初期化する<br>
        findViewById();
        // 拡張：webviewを初期化する<br>
        initWebView();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void doOnBackPressed() {
        // Back ends the screen here instead of stepping back through the WebView history, which is
        // done only by btn_web_back in this class.
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // 次へ
            case R.id.btn_web_next:
                // The guard turns a tap into a no-op when there is no history in that direction.
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
            // 前へ
            case R.id.btn_web_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            // 戻る
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * webviewを初期化する
     *
     * @Title: initWebView
     */
    private void initWebView() {
        // 拡張：webviewの設定を取得する<br>
        final WebSettings webSettings = mWebView.getSettings();
        // 拡張：javascriptを有効化する<br>
        webSettings.setJavaScriptEnabled(true);
        // 拡張：Zooming and panning を有効化する<br>
        webSettings.setBuiltInZoomControls(true);
        // 拡張：ズームコントロールを非表示にする<br>
        webSettings.setDisplayZoomControls(false);

        // 拡張：webサイトにアクセスする<br>
        mWebView.loadUrl("https://support.example/app/clean/inquiry.html");

        // The callbacks keep the navigation buttons in line with the WebView history and report
        // load failures.
        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 拡張：前へボタンの状態を制御する<br>
                if (mWebView.canGoBack()) {
                    mBtnWebBack.setEnabled(true);
                } else {
                    mBtnWebBack.setEnabled(false);
                }
                // 拡張：次へボタンの状態を制御する<br>
                if (mWebView.canGoForward()) {
                    mBtnWebNext.setEnabled(true);
                } else {
                    mBtnWebNext.setEnabled(false);
                }
            }

            // Older platforms call this form directly; newer ones reach it through the
            // three-argument overload below. The message is chosen by whether the device reports a
            // network connection: connected gives E0002 and offline gives E0001.
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // 拡張：ネットワークエラーに対応する<br>
                if (NetworkUtils.isConnected()) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0002);
                } else {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0001);
                }

            }

            // Each failed page, not a failed sub-resource, opens its own error dialog.
            public void onReceivedError(final WebView webView, final WebResourceRequest request, final WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

        });
    }

    /**
     * 画面のコンポーネントを取得する
     *
     * @Title: findViewById
     */
    private void findViewById() {
        // These lookups must come before initWebView, which uses these fields.
        mWebView = findViewById(R.id.wv_manual);
        mBtnWebBack = findViewById(R.id.btn_web_back);
        mBtnWebNext = findViewById(R.id.btn_web_next);
        mBtnWebBack.setOnClickListener(this);
        mBtnWebNext.setOnClickListener(this);
        // Both history buttons start disabled and are first enabled by onPageFinished once there
        // is history to move through.
        mBtnWebBack.setEnabled(false);
        mBtnWebNext.setEnabled(false);

        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = findViewById(R.id.ll_cancel);
        // The close control is hidden and gets no click listener.
        mLlCancel.setVisibility(View.GONE);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MMD00601_5));
    }

}
