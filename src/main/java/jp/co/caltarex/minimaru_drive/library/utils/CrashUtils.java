/*
 * init wraps whatever default handler exists when it runs: the stack trace is logged first, then
 * the earlier handler, if any, gets the same thread and throwable.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

/**
 * Logs an uncaught exception before the default handler ends the app.
 */
public final class CrashUtils {

    private CrashUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtils.e("CrashUtils", android.util.Log.getStackTraceString(throwable));
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }
}
