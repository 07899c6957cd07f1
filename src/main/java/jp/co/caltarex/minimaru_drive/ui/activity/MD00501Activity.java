/*
 * Shows one history record passed in the bundle: its date, times, run time, distance, error code,
 * course and mode, plus an HTML help page when the record carries an error or info code other than
 * "000". findViewById binds the views and fills them from the record, and initView then decides
 * which rows and whether the web view are visible. initWebView builds the page path from the model
 * path and the code, loads it with JavaScript enabled, and reports load failures with an error
 * dialog that depends on connectivity.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.constant.ConstantWebUrlNew;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataHistory;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;

/**
 * @Package jp.co.caltarex.minimaru_drive.ui.activity;
 * @Description :エラー・お知らせ詳細ページ
 */
public class MD00501Activity extends BaseDrawerMoveActivity {

    /**
     * Webview
     */
    private WebView mWebView;

    /**
     * UIコントロールID
     */
    private LinearLayout mLlBack, mLlCancel;

    /**
     * The text views are filled directly from the matching DataHistory getters in findViewById.
     */
    private TextView mTvSubTitle, mTvStartDate, mTvStartTime, mTvRunTime, mTvRunDist, mTvErrorCode, mTvCourse, mTvMode;
    /**
     * mRlTime, mRlRunTime and mRlRunDistance are among the views that goneView hides.
     */
    private RelativeLayout mRlMessage, mRlTime, mRlRunTime, mRlRunDistance;
    /**
     * URL前辍
     */
    private static final String INFO_URL_PREFIX = "I";
    /**
     * The page name is the code plus this suffix; an info page also gets the "I" prefix, so info
     * code "001" loads "I001.html".
     */
    private static final String URL_SUFFIX = ".html";
    /**
     * 警告対応
     */
    private DataHistory mDataHistory;

    @Override
    public void initData(Bundle bundle) {
        // Without a bundle or a record, an empty DataHistory is used, so the view code below
        // always has an object to read.
        if (EmptyUtils.isNotEmpty(bundle)) {
            mDataHistory = (DataHistory) bundle.getSerializable("data_moveinf");
        }
        if (EmptyUtils.isEmpty(mDataHistory)) {
            mDataHistory = new DataHistory();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00501;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // findViewById must come first, because goneView and the visibility branches below use the
        // views it binds.
        findViewById(contentView);
        initToolBar();
        // A record whose from value is "1" and that has a non-"000" error or info code has its
        // time, run, distance, course and mode rows hidden.
        if ("1".equals(mDataHistory.getFrom())) {
            if (!"000".equals(mDataHistory.getErrorCode()) || !"000".equals(mDataHistory.getInfoCode())) {
                goneView();
            }
        }
        // When the inherited isMoveInfoError flag is set, the message area and web page are hidden
        // whatever the codes are.
        if (isMoveInfoError){
            mRlMessage.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.INVISIBLE);
        } else {
            // An error code other than "000" takes precedence; mTvErrorCode keeps the raw code set
            // in findViewById.
            if (!"000".equals(mDataHistory.getErrorCode())) {
                mRlMessage.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                initWebView();
            } else if ("000".equals(mDataHistory.getErrorCode()) && !"000".equals(mDataHistory.getInfoCode())) {
                mRlMessage.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.VISIBLE);
                initWebView();
                if ("001".equals(mDataHistory.getInfoCode())) {
                    mTvErrorCode.setText(getString(R.string.MD00501_18));
                } else if ("002".equals(mDataHistory.getInfoCode())) {
                    mTvErrorCode.setText(getString(R.string.MD00501_19));
                } else {
                    mTvErrorCode.setVisibility(View.GONE);
                }
            } else{
                // Both codes are "000", so there is no page; INVISIBLE keeps the layout space,
                // unlike GONE.
                mRlMessage.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the click listener from the inherited mRlStatus view each time the screen
        // starts, so tapping it does nothing here.
        mRlStatus.setOnClickListener(null);
    }

    /**
     * 初期化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // With both codes "000" there is no page to load.
        if ("000".equals(mDataHistory.getErrorCode()) && "000".equals(mDataHistory.getInfoCode())) {
            return;
        }
        // For example, error code "123" loads the model path plus "movie/123.html", and error
        // "000" with info "002" loads "movie/I002.html".
        String pageFile = ConstantWebUrlNew.getInstance().getModelPath();
        if (!"000".equals(mDataHistory.getErrorCode())) {
            pageFile += "movie/" + mDataHistory.getErrorCode() + URL_SUFFIX;
        } else if ("000".equals(mDataHistory.getErrorCode()) && !"000".equals(mDataHistory.getInfoCode())) {
            pageFile += "movie/" + INFO_URL_PREFIX + mDataHistory.getInfoCode() + URL_SUFFIX;
        }
        WebSettings webSettings = mWebView.getSettings();
        //允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        //是否需要放大缩小控件
        webSettings.setBuiltInZoomControls(true);
        //是都显示默认放大缩小
        webSettings.setDisplayZoomControls(false);
        // ロード
        mWebView.loadUrl(pageFile);
        //エラーハンドリング処理
        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The API 23 overload forwards a failed page to the older signature, so both
                // versions show the same dialog.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The dialog depends on connectivity: while connected a failure shows E0004,
                // otherwise E0003, both with the same subject text.
                if (NetworkUtils.isConnected()) {
                    DialogUtils.createGenericErrorDialog(
                            mActivity,
                            R.string.E0004,
                            "\u304a\u77e5\u3089\u305b");
                } else {
                    DialogUtils.createGenericErrorDialog(
                            mActivity,
                            R.string.E0003,
                            "\u304a\u77e5\u3089\u305b");

                }
            }
        });
    }

    /**
     * UIコントロールIDを取得する
     *
     * @param contentView
     */
    private void findViewById(View contentView) {
        mWebView = contentView.findViewById(R.id.wv_error);
        mLlBack = contentView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = contentView.findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
        mTvSubTitle = contentView.findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00501_5));
        mRlMessage = contentView.findViewById(R.id.rl_message);
        mTvStartDate = contentView.findViewById(R.id.tv_start_date);
        mTvStartTime = contentView.findViewById(R.id.tv_start_time);
        mTvRunTime = contentView.findViewById(R.id.tv_run_time);
        mTvRunDist = contentView.findViewById(R.id.tv_run_dist);
        mTvErrorCode = contentView.findViewById(R.id.tv_error_code);
        mTvCourse = contentView.findViewById(R.id.tv_course);
        mTvMode = contentView.findViewById(R.id.tv_mode);
        mRlTime = contentView.findViewById(R.id.rl_time);
        mRlRunTime = contentView.findViewById(R.id.rl_run_time);
        mRlRunDistance = contentView.findViewById(R.id.rl_run_distance);

        mTvStartDate.setText(mDataHistory.getDate());
        mTvStartTime.setText(mDataHistory.getTime());
        mTvRunTime.setText(mDataHistory.getRunTime());
        mTvRunDist.setText(mDataHistory.getRunDistance());
        mTvErrorCode.setText(mDataHistory.getErrorCode());
        mTvCourse.setText(mDataHistory.getCourse());
        mTvMode.setText(mDataHistory.getMode());
    }

    /**
     * Hides the start date, time, run time, distance, course and mode; the error code and the
     * message area stay as initView sets them.
     */
    void goneView() {
        mTvStartDate.setVisibility(View.GONE);
        mRlTime.setVisibility(View.GONE);
        mRlRunTime.setVisibility(View.GONE);
        mRlRunDistance.setVisibility(View.GONE);
        mTvCourse.setVisibility(View.GONE);
        mTvMode.setVisibility(View.GONE);
    }

    /**
     * キー押下
     */
    @Override
    protected void doOnBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }
}
