/*
 * Each level method passes its arguments to log. log drops the call when either switch is off, the
 * level is below the filter, or the array is null; otherwise it joins the message parts with no
 * separator and prints through Log.println. Builder setters write straight into the static fields,
 * so a setting holds for every later call from anywhere, not just for one builder.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.util.Log;

/**
 * Logging to logcat under one global tag. With two or more arguments the first is the tag and
 * the rest the message; the Builder sets the switches and the level below which nothing is logged.
 */
public final class LogUtils {

    /**
     * The defaults log every level under the tag LogUtils until a Builder changes them.
     */
    private static boolean sLogSwitch = true;
    private static boolean sConsoleSwitch = true;
    private static String sGlobalTag = "LogUtils";
    private static int sConsoleFilter = Log.VERBOSE;

    private LogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void i(Object... contents) {
        log(Log.INFO, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int level, Object... contents) {
        // Levels are Log's ints, from VERBOSE 2 to ASSERT 7; with the filter at Log.WARN, d and i
        // are dropped while w and e print.
        if (!sLogSwitch || !sConsoleSwitch || level < sConsoleFilter || contents == null) {
            return;
        }
        String tag = sGlobalTag;
        int first = 0;
        // A single argument is the whole message: e("x") logs x under the global tag, while
        // e("Net", "lost ", 3) logs "lost 3" under Net.
        if (contents.length > 1) {
            tag = String.valueOf(contents[0]);
            first = 1;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = first; i < contents.length; i++) {
            msg.append(contents[i]);
        }
        Log.println(level, tag, msg.toString());
    }

    public static class Builder {

        public Builder setLogSwitch(boolean logSwitch) {
            sLogSwitch = logSwitch;
            return this;
        }

        public Builder setConsoleSwitch(boolean consoleSwitch) {
            sConsoleSwitch = consoleSwitch;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            // A null, empty or blank tag puts back the default tag.
            sGlobalTag = StringUtils.isSpace(tag) ? "LogUtils" : tag;
            return this;
        }

        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            return this;
        }

        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            return this;
        }

        public Builder setDir(String dir) {
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            return this;
        }

        public Builder setConsoleFilter(int consoleFilter) {
            sConsoleFilter = consoleFilter;
            return this;
        }

        public Builder setFileFilter(int fileFilter) {
            return this;
        }

        @Override
        public String toString() {
            // Reports the current static settings, shared by all builders.
            return "switch: " + sLogSwitch + ", console: " + sConsoleSwitch + ", tag: " + sGlobalTag
                    + ", console filter: " + sConsoleFilter;
        }
    }
}
