/*
 * Holds the application Context for the library's static helpers and probes a URL's HTTP status.
 * `init` must run, usually from the Application class, before `getApp`, which otherwise throws.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.content.Context;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

/**
 * <pre>
 *     desc  : 存放与 Application 相关的类
 * </pre>
 */

public final class Utils {

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Context context;

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param context context
     */
    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so a static field never
        // keeps an Activity alive.
        Utils.context = context.getApplicationContext();
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Context getApp() {
        Objects.requireNonNull(context, "u should init first");
        return context;
    }

    /**
     * Sends a GET with a Basic Authorization header and 5-second connect and read timeouts.
     * Returns the status code; a 404 returns 404, while any exception, including a malformed URL,
     * returns -1.
     */
    public static int getResponseCode(String urlPath) {
        HttpURLConnection urlConnection = null;
        String username = "example-user";
        String password = "example-password";
        try {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            String userCredentials = username + ":" + password;
            String basicAuth = "Basic " + Base64.encodeToString(userCredentials.getBytes(),Base64.NO_WRAP);
            urlConnection.setRequestProperty ("Authorization", basicAuth);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            int responseCode = urlConnection.getResponseCode();
            return responseCode;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                // Runs on both the success and the failure path, so the connection is released
                // before either value is returned.
                urlConnection.disconnect();
            }
        }
        return -1;
    }
}
