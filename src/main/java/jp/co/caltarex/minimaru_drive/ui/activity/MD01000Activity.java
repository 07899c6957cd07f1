package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;

public class MD01000Activity extends BaseDrawerMoveActivity {
    private WebView mWebView;
    // header
    private LinearLayout mLlBack;
    private TextView mTvCancel;
    private TextView mTvSubTitle;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The WebView must be looked up from the given view before initWebView configures it.
        findViewById(view);
        initWebView();
    }

    @Override
    public void onWidgetClick(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        // Pinch zoom is on and the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        mWebView.loadUrl("file:///android_asset/html/copyright.html");
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback forwards to the older four-argument overload, reducing
                // the request and error to a code, a description and a URL string.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

    }

    /**
     * Looks the views up inside the passed root view, hides the cancel label and shows the back
     * button with this activity as its listener.
     */
    private void findViewById(View view) {
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvCancel.setVisibility(View.GONE);
        mLlBack = view.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mTvSubTitle = view.findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(R.string.MD01000_5);
        mWebView = view.findViewById(R.id.web_view);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md01000;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }


}
