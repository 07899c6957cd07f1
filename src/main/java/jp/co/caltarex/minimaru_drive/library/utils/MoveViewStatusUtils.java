/*
 * Static helpers that put buttons, switches, radio groups, text views and layouts into named
 * visual states. They do this by setting the enabled, selected or checked flags, visibility,
 * alpha, text color or background. The four enable/selected button helpers also force the button
 * visible, while the only* helpers touch just the enabled flag. Colors are resolved against the
 * application context from Utils.getApp(), so callers need not pass a Context.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.caltarex.minimaru_drive.R;

public final class MoveViewStatusUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private MoveViewStatusUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void enableBtn(Button btn) {
        btn.setEnabled(true);
        btn.setSelected(false);
        btn.setVisibility(View.VISIBLE);
    }
    public static void notEnableBtn(Button btn) {
        btn.setEnabled(false);
        btn.setSelected(false);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * Differs from enableBtn only in selected being true, so a state-list background can show its
     * selected look while the button stays clickable.
     */
    public static void greenEnableBtn(Button btn) {
        btn.setEnabled(true);
        btn.setSelected(true);
        btn.setVisibility(View.VISIBLE);
    }
    public static void greenNotEnableBtn(Button btn) {
        btn.setEnabled(false);
        btn.setSelected(true);
        btn.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the button from layout so its neighbours take its space. visibleBtn restores it
     * without touching the enabled or selected flags.
     */
    public static void goneEnableBtn(Button btn) {
        btn.setVisibility(View.GONE);
    }
    public static void visibleBtn(Button btn) {
        btn.setVisibility(View.VISIBLE);
    }

    public static void onlyEnableBtn(Button btn) {
        btn.setEnabled(true);
    }
    public static void onlyNotEnableBtn(Button btn) {
        btn.setEnabled(false);
    }

    /**
     * Resetting alpha to 1.0 undoes any earlier dimming before the stop background is applied;
     * startBtn does the same with the start background.
     */
    public static void stopBtn(Button btn) {
        btn.setEnabled(true);
        btn.setAlpha(1.0f);
        btn.setBackgroundResource(R.drawable.mini_btn_stop_act);
    }

    public static void startBtn(Button btn) {
        btn.setEnabled(true);
        btn.setAlpha(1.0f);
        btn.setBackgroundResource(R.drawable.mini_btn_start_act);
    }




    /**
     * Only the two labels change alpha: notEnableSw dims them to half and this restores full. The
     * switch's own alpha is left unchanged in both helpers.
     */
    public static void enableSw(Switch btn, TextView tv_undone_status, TextView tv_done_status) {
        btn.setEnabled(true);
        tv_done_status.setAlpha(1.0f);
        tv_undone_status.setAlpha(1.0f);
    }

    public static void notEnableSw(Switch btn, TextView tv_undone_status, TextView tv_done_status) {
        btn.setEnabled(false);
        tv_undone_status.setAlpha(0.5f);
        tv_done_status.setAlpha(0.5f);
    }

    /**
     * normalSw and mannerSw are mirror images. Unchecked highlights the undone label in
     * colorAccent, checked highlights the done label, and the other label turns black. Neither
     * changes the enabled state.
     */
    public static void normalSw(Switch btn, TextView tv_undone_status, TextView tv_done_status) {
        btn.setChecked(false);
        tv_undone_status.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorAccent));
        tv_done_status.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorBlack));
    }

    public static void mannerSw(Switch btn, TextView tv_undone_status, TextView tv_done_status) {
        btn.setChecked(true);
        tv_undone_status.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorBlack));
        tv_done_status.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.colorAccent));


    }

    /**
     * RadioGroup.setEnabled does not propagate to its children, so each of the three buttons is
     * set too. A group with more buttons would leave the rest unchanged.
     */
    public static void enableRadioGroup(RadioGroup group, RadioButton btn1, RadioButton btn2, RadioButton btn3) {
        group.setEnabled(true);
        btn1.setEnabled(true);
        btn2.setEnabled(true);
        btn3.setEnabled(true);
    }

    public static void notEnableRadioGroup(RadioGroup group, RadioButton btn1, RadioButton btn2, RadioButton btn3) {
        group.setEnabled(false);
        btn1.setEnabled(false);
        btn2.setEnabled(false);
        btn3.setEnabled(false);
    }

    public static void goneTextView(TextView tv) {
        tv.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike GONE in goneTextView.
     */
    public static void invisibleTextView(TextView tv) {
        tv.setVisibility(View.INVISIBLE);
    }

    /**
     * id is a string resource ID resolved by setText, not a number to display.
     */
    public static void setVisibleTvText(TextView tv, int id) {
        tv.setVisibility(View.VISIBLE);
        tv.setText(id);
    }


    public static void invisibleRl(RelativeLayout rl) {
        rl.setVisibility(View.INVISIBLE);
    }

    public static void visibleRl(RelativeLayout rl) {
        rl.setVisibility(View.VISIBLE);
    }

    /**
     * Only the background drawable changes; blackCircle and greenCircle swap between the stop and
     * run backgrounds.
     */
    public static void blackCircle(FrameLayout fl) {
        fl.setBackgroundResource(R.drawable.mini_background_stop);
    }

    public static void greenCircle(FrameLayout fl) {
        fl.setBackgroundResource(R.drawable.mini_background_run);
    }


}
