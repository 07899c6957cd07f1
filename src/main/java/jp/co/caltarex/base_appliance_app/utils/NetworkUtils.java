/*
 * Reports whether the phone has an active network that is connected, asking the system's
 * connectivity service through the application context.
 */
package jp.co.caltarex.base_appliance_app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone has a network connection.
 */
public final class NetworkUtils {

    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Gives false when the connectivity service or the active network is missing.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) CoUtils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
