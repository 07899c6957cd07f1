/*
 * A DialogFragment that shows a web page inside an AlertDialog with one OK button. newInstance
 * stores the title and URL both in fields and in the fragment arguments. onCreateDialog reads them
 * back from the arguments, so a dialog the fragment manager recreates through the empty
 * constructor gets the same values. With a URL, the WebView is configured, given a client that
 * handles load errors and HTTP authentication, then loaded; without one it is hidden.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Strings;

import java.util.Objects;

import jp.co.caltarex.minimaru_drive.R;

public class DialogWebviewUtils extends DialogFragment {

    private String title;
    private String url;
    public static DialogWebviewUtils newInstance( String title, String url) {
        return new DialogWebviewUtils(title, url);
    }
    /**
     * For the fragment manager, which recreates the dialog with its saved arguments.
     */
    public DialogWebviewUtils() {
    }
    private DialogWebviewUtils(String title, String url){
        this.title = title;
        this.url = url;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        setArguments(args);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading from the arguments, rather than the fields, is what makes recreation work, since
        // the no-argument constructor leaves the fields null.
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        // Throws NullPointerException if the fragment is not attached to an activity.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // ダイアログに表示するViewの生成
        View view = layoutInflater.inflate(R.layout.dialog_webview, null);
        WebView webView = view.findViewById(R.id.wv_dlg);

        if (!Strings.isNullOrEmpty(url)) {
            webView.setHorizontalScrollBarEnabled(false); // 不显示水平滚动条
            webView.setVisibility(View.VISIBLE);
            // Appends "djapp" directly to the default user agent string, with no separating space.
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "djapp");
            // Serves cached content when present, even if expired, and uses the network only on a
            // cache miss.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setJavaScriptEnabled(true); // 允许使用javascript
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // 読み込み失敗時は高さを縮めて空白ページを表示する
                    webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
                    // about:blank replaces the browser's error page, and the fixed LayoutParams
                    // set the WebView to 400 pixels high.
                    webView.loadUrl("about:blank");

                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // The newer callback forwards to the older overload so all API levels share
                    // one error path. It also fires for failing subresources, which are ignored.
                    if (request.isForMainFrame()) {
                        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                    }

                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    // Only the host of the dialog's own page gets the credentials.
                    if (host.equals(Uri.parse(url).getHost())) {
                        handler.proceed("HTTP_AUTH_USER","HTTP_AUTH_PASSWORD") ;
                    } else {
                        handler.cancel();
                    }
                }
            });
            // Loading starts only after the client is set, so errors and auth requests from the
            // first request reach it.
            webView.loadUrl(url);
        }
        else
            webView.setVisibility(View.GONE);




        // ダイアログの構築
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The empty lambda still gives a working OK button, since AlertDialog buttons dismiss the
        // dialog after the listener runs.
        builder.setView(view)
                .setPositiveButton(R.string.WORD_OK, (dialog, which) -> {
                });
        return builder.create();
    }
}
