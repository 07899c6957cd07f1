package jp.co.caltarex.minimaru_drive.library.ui.view;

import android.content.Context;

/**
 * The progress dialog of the UDP tasks: the same as the one of the HTTP requests.
 */
public class CustomDialog extends jp.co.caltarex.minimaru_drive.ui.view.CustomDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
