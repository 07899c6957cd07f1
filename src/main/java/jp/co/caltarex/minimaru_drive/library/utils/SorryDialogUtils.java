package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jp.co.caltarex.minimaru_drive.R;

/**
 * Shows the maintenance message and the login-expired notice on the screen that is in front,
 * which registers itself while it is resumed.
 */
public final class SorryDialogUtils {

    private static Activity sActivity;
    /** The dialog last shown, its screen and its message: it is not shown twice while it is up. */
    private static AlertDialog sDialog;
    private static Activity sDialogActivity;
    private static String sMessage;

    private SorryDialogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void register(Activity activity) {
        sActivity = activity;
    }

    public static void unregister(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void displayError(String message) {
        show(message, null);
    }

    public static void displayLoginError(String message, DialogInterface.OnClickListener listener) {
        show(message, listener);
    }

    private static void show(String message, DialogInterface.OnClickListener listener) {
        Activity activity = sActivity != null ? sActivity : ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (sDialog != null && sDialog.isShowing() && activity == sDialogActivity && message.equals(sMessage)) {
            return;
        }
        sDialogActivity = activity;
        sMessage = message;
        sDialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.WORD_OK, listener)
                .setCancelable(false)
                .show();
    }
}
