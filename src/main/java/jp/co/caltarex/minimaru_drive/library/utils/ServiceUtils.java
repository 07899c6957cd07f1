/*
 * Names services by class, and starts or stops them through the application context.
 * isServiceRunning compares the class's full name with each running service the ActivityManager
 * lists.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Starts and stops the app's own services.
 */
public final class ServiceUtils {

    private ServiceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isServiceRunning(Class<?> cls) {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; newer Android versions list only the caller's
        // own services, which still covers this app's.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (cls.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startService(Class<?> cls) {
        Utils.getApp().startService(new Intent(Utils.getApp(), cls));
    }

    public static boolean stopService(Class<?> cls) {
        // Returns true when a matching service was running and has been asked to stop.
        return Utils.getApp().stopService(new Intent(Utils.getApp(), cls));
    }
}
