package jp.co.caltarex.minimaru_drive.library.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * One toast at a time, placed where setGravity last said.
 */
public final class ToastUtils {

    private static Toast sToast;
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /**
     * Shows a long toast made of the layout and gives its view for the caller to fill.
     */
    public static View showCustomLong(int layoutId) {
        cancel();
        View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        sToast = new Toast(Utils.getApp());
        sToast.setView(view);
        sToast.setDuration(Toast.LENGTH_LONG);
        if (sGravity != -1) {
            sToast.setGravity(sGravity, sXOffset, sYOffset);
        }
        sToast.show();
        return view;
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
