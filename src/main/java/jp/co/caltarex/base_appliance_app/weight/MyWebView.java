/*
 * WebView with JavaScript, pinch zoom without on-screen controls and a small default font. A
 * failed page load becomes a blank page, an optional modal error dialog and a WebError callback,
 * and finished pages are reported through the same callback. The error and finish callbacks share
 * isHttpError so that a failed load is not also reported as a success. loadUrl records the host of
 * each URL it loads, and the HTTP auth handler gives fixed credentials only to that host.
 * setShowError and setWebError can be called at any time, since the callbacks read the fields when
 * they fire.
 */
package jp.co.caltarex.base_appliance_app.weight;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import jp.co.caltarex.base_appliance_app.R;
import jp.co.caltarex.base_appliance_app.utils.NetworkUtils;

public class MyWebView extends WebView {
    private Context mContext;
    /**
     * Suppresses only the dialog; when false, the blank page and onWebErrorDo still happen.
     */
    private boolean isShowError = true; // Default is true
    private WebError mWebError;
    private AlertDialog mAlertDialog;
    /**
     * Set by an error, then read and cleared in onPageFinished.
     */
    private boolean isHttpError;
    /**
     * Host of the latest URL given to loadUrl; null when that URL has no host.
     */
    private String mLoadedHost;

    /**
     * WebView HTTP auth username and password
     */
    private static final String WEBVIEW_USERNAME = "webview-user";
    private static final String WEBVIEW_PASSWORD = "WEBVIEW_PASSWORD_PLACEHOLDER";

    private static final int WEB_SMALL_SIZE = 13;
    private static final String NULL_PAGE_HTML = "about:blank";


    public MyWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setDefaultFontSize(WEB_SMALL_SIZE);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Hide WebView ZoomControls
        settings.setDisplayZoomControls(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // view is this instance, so this goes through the overridden loadUrl and also
                // replaces mLoadedHost.
                view.loadUrl(NULL_PAGE_HTML);
                if (isShowError) {
                    if (NetworkUtils.isConnected()) {
                        // With a connection present the failure is treated as a server-side error
                        // (CO_E0002); without one, as a network error (CO_E0001).
                        showDlg(R.string.CO_E0002);
                    } else {
                        showDlg(R.string.CO_E0001);
                    }
                }
                // Set after the blank load is queued; the next onPageFinished sees it, skips the
                // success callback and clears it.
                isHttpError = true;

                if (mWebError != null) {
                    mWebError.onWebErrorDo();
                }
            }

            // Newer Android versions call this overload instead of the one above
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Android also calls this overload for failed subresources; only a failed page
                // leads to the blank page and the error callback.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request
                            .getUrl().toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish that follows an error is not reported, and neither is the finish of the
                // blank page, which is matched by its URL; only a page that loads cleanly calls
                // onWebSuccessDo.
                if (mWebError != null && !isHttpError && !TextUtils.equals(url, NULL_PAGE_HTML)) {
                    mWebError.onWebSuccessDo();
                }
                isHttpError = false;
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String
                    host, String realm) {
                // Answers the HTTP auth challenge of the host whose page was loaded; other hosts
                // get no credentials.
                if (TextUtils.equals(host, mLoadedHost)) {
                    handler.proceed(WEBVIEW_USERNAME, WEBVIEW_PASSWORD);
                } else {
                    handler.cancel();
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Recorded before the load starts, so an auth challenge raised by this load can be matched
        // against it.
        mLoadedHost = Uri.parse(url).getHost();
        super.loadUrl(url);
    }

    public void setShowError(boolean showError) {
        isShowError = showError;
    }

    public interface WebError {
        void onWebErrorDo();

        void onWebSuccessDo();
    }

    public void setWebError(WebError webError) {
        mWebError = webError;
    }

    private void showDlg(int resId) {
        // At most one error dialog at a time: while one is showing, further errors add none. The
        // dialog cannot be cancelled, and OK with a null listener just dismisses it.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setMessage(resId)
                    .setPositiveButton(R.string.WORD_OK, null);
            builder.setCancelable(false);
            mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }
}
