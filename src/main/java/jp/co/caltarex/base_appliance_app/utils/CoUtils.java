/*
 * Keeps one process-wide application Context: init stores the application context of whatever
 * Context it is given, and getApp returns it, throwing NullPointerException with a message if init
 * has not run yet.
 */
package jp.co.caltarex.base_appliance_app.utils;

import android.content.Context;

import java.util.Objects;

/**
 * Util Config Class
 */
public final class CoUtils {

    private static Context context;

    private CoUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Stores the application context for later use
     */
    public static void init(Context context) {
        CoUtils.context = context.getApplicationContext();
    }

    public static Context getApp() {
        Objects.requireNonNull(context, "u should init first");
        return context;
    }

}
