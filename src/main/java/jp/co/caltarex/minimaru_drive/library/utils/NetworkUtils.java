/*
 * Reads the active network from ConnectivityManager for isConnected and getNetworkType, and the
 * current Wi-Fi connection from WifiManager for getWifiSSID. Both come from the application
 * context that Utils gives. A missing service or missing connection info is treated as no network,
 * never thrown.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network: connected or not, over Wi-Fi or not, and the Wi-Fi's name.
 */
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_NO
    }

    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // isConnected needs the network to be up now, while getNetworkType only checks that it is
        // available, so a Wi-Fi still connecting can give NETWORK_WIFI while isConnected is false.
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        // Every type other than Wi-Fi, Ethernet included, counts as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.NETWORK_WIFI : NetworkType.NETWORK_MOBILE;
    }

    public static WifiManager getWifimanager() {
        return (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The SSID without its quotes, "<unknown ssid>" while the system hides it, or null with no
     * Wi-Fi.
     */
    public static String getWifiSSID() {
        WifiManager wifiManager = getWifimanager();
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check stops a lone quote from counting as both opening and closing quote;
        // "Home" in quotes becomes Home, and an SSID without quotes is returned unchanged.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
