/*
 * Static helpers that build and show AlertDialogs and create ProgressDialogs. The overloads
 * resolve resource IDs to strings and substitute {0}/{1} placeholders. They then funnel into three
 * builders: the single-OK error dialog, the OK/Cancel view dialog and the Yes/No generic dialog.
 * Each builder casts the Context to Activity, shows nothing while that activity is finishing, and
 * makes its dialog non-cancelable, so it closes only through its buttons. Four of the error
 * overloads that take resource IDs catch any exception and log it; the others let exceptions
 * through.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jp.co.caltarex.minimaru_drive.R;

public final class DialogUtils {

    /**
     * 通用错误提示框，用于底层获知错误信息
     */
    public static void createGenericErrorDialog(Context context, int messageResId) {
        // Any exception is logged through LogUtils rather than propagated, and no dialog appears.
        // This includes a missing resource or a Context that is not an Activity, since the cast
        // happens further down this call.
        try {
            createGenericErrorDialog(context,  context.getString(messageResId));
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 通用错误提示框，用于底层获知错误信息
     */
    public static void createGenericErrorDialog(Context context, int messageResId, DialogInterface.OnClickListener listener) {
        try {
            createGenericErrorDialog(context,  context.getString(messageResId), listener);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }


    /**
     * The string of titleResId is substituted for {0} in the message, and the dialog itself gets
     * no title. Because parameter2 is null, any {1} in the message stays in the text.
     */
    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, int titleResId){
        try {
            createGenericErrorDialog(context, genericErrorMsgResId, context.getString(titleResId), null);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }


    /**
     * Same as the three-int overload, but it forwards the listener, which runs when OK is pressed.
     */
    public static void createGenericErrorDialog2(Context context, int genericErrorMsgResId, int titleResId, DialogInterface.OnClickListener listener){
        try {
            createGenericErrorDialog(context, genericErrorMsgResId, context.getString(titleResId), null, listener);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Fills only {0}. parameter1 must not be null, because String.replace throws
     * NullPointerException on a null replacement.
     */
    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, String parameter1){
        createGenericErrorDialog(context, genericErrorMsgResId, parameter1, null);
    }


    public static void createGenericErrorDialog2(Context context, int genericErrorMsgResId, String parameter1, DialogInterface.OnClickListener listener){
        createGenericErrorDialog(context, genericErrorMsgResId, parameter1, null, listener);
    }

    /**
     * Both placeholder arguments are resource IDs, resolved to strings before substitution.
     */
    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, int parameter1, int parameter2){
        createGenericErrorDialog(context, genericErrorMsgResId, context.getString(parameter1), context.getString(parameter2));
    }

    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, int parameter1, String parameter2){
        createGenericErrorDialog(context, genericErrorMsgResId, context.getString(parameter1), parameter2);
    }

    /**
     * Example: a message resource "Cannot reach {0} ({1})" with "server" and "timeout" becomes
     * "Cannot reach server (timeout)". With parameter2 null it becomes "Cannot reach server
     * ({1})". replace substitutes every occurrence of each placeholder.
     */
    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, String parameter1, String parameter2){

        String msg = context.getString(genericErrorMsgResId).replace("{0}", parameter1);
        if (parameter2 != null) {
            msg = msg.replace("{1}", parameter2);
        }
        createGenericErrorDialog(context,msg );
    }

    /**
     * Listener variant of the substitution above; the listener is attached to the OK button.
     */
    public static void createGenericErrorDialog(Context context, int genericErrorMsgResId, String parameter1, String parameter2, DialogInterface.OnClickListener listener){

        String msg = context.getString(genericErrorMsgResId).replace("{0}", parameter1);
        if (parameter2 != null) {
            msg = msg.replace("{1}", parameter2);
        }
        createGenericErrorDialog(context,msg, listener);
    }



    public static void createGenericErrorDialog(Context context, String message) {
        createGenericErrorDialog(context, message, null);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. A null listener still
     * leaves a working OK button that just dismisses the dialog.
     */
    public static void createGenericErrorDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        if(!((Activity)context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.WORD_OK, listener);
            // Non-cancelable: the back key and outside taps do not close it, so the OK button is
            // the only way out.
            builder.setCancelable(false);

            builder.create().show();
        }
    }


    public static void createOnClickDialog(Context context, int message, DialogInterface.OnClickListener listener){
        createGenericViewDialog(context, context.getString(message), null, listener);
    }

    public static void createOnClickDialog(Context context, String message, DialogInterface.OnClickListener listener){
        createGenericViewDialog(context, message, null, listener);
    }

    /**
     * Calls the seven-argument builder directly with no title, no view and no Cancel button.
     */
    public static void createOnClickDialog(Context context, String message,  DialogInterface.OnClickListener listener, boolean willRun){
        createGenericViewDialog(context, null, message, null, listener, null, willRun);
    }

    public static void createOnClickDialog(Context context, String title, String message, DialogInterface.OnClickListener listener){
        createGenericViewDialog(context, title, message, null, listener, null);
    }

    /**
     * Passing a non-null negativeListener is what adds the Cancel button.
     */
    public static void createOnClickDialog(Context context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        createGenericViewDialog(context, title, message, null, positiveListener, negativeListener);
    }

    public static void createGenericViewDialog( Context context, String message, View view, DialogInterface.OnClickListener listener){
        createGenericViewDialog(context, null, message, view, listener);
    }

    public static void createGenericViewDialog( Context context, String title, String message, View view, DialogInterface.OnClickListener listener){
        createGenericViewDialog(context, title, message, view, listener, null);
    }

    public static void createGenericViewDialog( Context context, String title, String message, View view, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        createGenericViewDialog(context, title, message, view, positiveListener, negativeListener,  true);
    }

    /**
     * Routes to createGenericDialog, which labels its buttons Yes/No instead of OK/Cancel.
     */
    public static void createGenericDialog( Context context, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        createGenericDialog(context, null, message, null, positiveListener, negativeListener,true);
    }


    /**
     * Each optional part is added only when supplied: the view when non-null, and the title and
     * message when EmptyUtils reports them non-empty. OK is always present with positiveListener;
     * Cancel appears only for a non-null negativeListener.
     */
    public static void createGenericViewDialog( Context context, String title, String message, View view, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, Boolean willRun){
        if(!((Activity)context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if(view != null) {
                builder.setView(view);
            }

            if(EmptyUtils.isNotEmpty(title)) {
                builder.setTitle(title);
            }

            if(EmptyUtils.isNotEmpty(message)) {
                builder.setMessage(message);
            }

            builder.setPositiveButton(R.string.WORD_OK, positiveListener);
            if(negativeListener != null){
                builder.setNegativeButton(R.string.WORD_CANCEL, negativeListener);
            }
            builder.setCancelable(false);
            builder.create().show();

        }
    }

    /**
     * Same assembly as createGenericViewDialog, differing only in the Yes/No button labels.
     */
    public static void createGenericDialog( Context context, String title, String message, View view, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, Boolean willRun){
        if(!((Activity)context).isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if(view != null) {
                builder.setView(view);
            }

            if(EmptyUtils.isNotEmpty(title)) {
                builder.setTitle(title);
            }

            if(EmptyUtils.isNotEmpty(message)) {
                builder.setMessage(message);
            }

            builder.setPositiveButton(R.string.WORD_YES, positiveListener);
            if(negativeListener != null){
                builder.setNegativeButton(R.string.WORD_NO, negativeListener);
            }
            builder.setCancelable(false);
            builder.create().show();

        }
    }

    public static ProgressDialog createProgressDialog(Context context, int messageResId){
        return createProgressDialog(context,context.getString(messageResId));
    }

    /**
     * Creates and configures the dialog but does not show it; the caller must show and dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context context, String msg){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        return dialog;

    }




}
