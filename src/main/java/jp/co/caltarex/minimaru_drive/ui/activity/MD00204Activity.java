/*
 * Polls the phone's current Wi-Fi SSID once per second, waiting for it to start with one of three
 * fixed prefixes. On a match it caches itself in CacheActivityUtils and opens MD00205Activity,
 * passing on the ssid, minimaru_id, device_id, security and password values it received. The
 * polling is one Runnable on a Handler with a static counter. doBusiness and the not-connected
 * dialog's OK button reset the counter, onResume reposts the Runnable without resetting it, and
 * onPause and onDestroy cancel it. After 60 failed checks a dialog is shown. Cancel either asks to
 * quit or closes the cached screens, depending on whether an app dst value is set.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00204Activity extends BaseDrawerNoMoveActivity {

    private final static String CHECK_SSID_PREFIX = "minimaru_"; // check SSID is start with this.
    private final static String CHECK_SSID_PREFIX2 = "RV-EX20_"; // check SSID is start with this.
    private final static String CHECK_SSID_PREFIX3 = "RV-X10J_"; // check SSID is start with this.
    /**
     * Milliseconds between SSID checks, as passed to postDelayed.
     */
    private final static int DELAY = 1000;
    /**
     * With DELAY at 1000 ms, the not-connected dialog appears after roughly one minute of failed
     * checks.
     */
    private final static int MAX_TIMES = 60; // 60 checks, one per DELAY

    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;

    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvSubTitle;

    private String mStrSSID;
    private String mStrMinimaruId;
    private String mStrDeviceId;
    private String mStrSecurity;
    private String mStrPassword;

    /**
     * A Handler built without a Looper uses the looper of the thread that creates it, so the
     * checks run on that thread.
     */
    private Handler timerHandler = new Handler();
    /**
     * Static, so the count is shared by every instance of this screen. Only doMinimaruConnected
     * resets it. A resume after 30 failed checks therefore leaves 30 more checks before the
     * dialog. A resume after 60 runs one check (count 61) and then stops without a dialog.
     */
    private static int times = 0;
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {

            // The count goes up before the check, so the 60th failed check meets the equality test
            // below.
            times++;

            String ssid = null;
            // If getWifiSSID returns an empty value, ssid stays null and the check counts as a
            // failure.
            if(EmptyUtils.isNotEmpty(NetworkUtils.getWifiSSID())) {
                ssid = NetworkUtils.getWifiSSID();
            }

            // A match does not repost, so polling ends here.
            if (ssid != null && (ssid.startsWith(CHECK_SSID_PREFIX)|| ssid.startsWith(CHECK_SSID_PREFIX2)|| ssid.startsWith(CHECK_SSID_PREFIX3))) {
                Bundle bundle = new Bundle();
                // These values come from initData and are null when no bundle was supplied.
                bundle.putString("ssid", mStrSSID);
                bundle.putString("minimaru_id", mStrMinimaruId);
                bundle.putString("device_id", mStrDeviceId);
                bundle.putString("security", mStrSecurity);
                bundle.putString("password", mStrPassword);
                // This screen is not finished, so it stays behind the next screen and can later be
                // closed through the cache.
                CacheActivityUtils.addActivity(MD00204Activity.this);
                ActivityUtils.startActivity(bundle, MD00205Activity.class);
            } else {
                if (times < MAX_TIMES) {
                    timerHandler.postDelayed(this, DELAY);
                } else if (times == MAX_TIMES){
                    dlgMinimaruNotConnected(getString(R.string.E0034));
                }
            }
        }
    };

    /**
     *初始化Data参数
     * @param savedInstanceState Bundle信息
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The keys match the ones this screen forwards to MD00205Activity.
        if(EmptyUtils.isNotEmpty(savedInstanceState)) {
            mStrSSID = savedInstanceState.getString("ssid");
            mStrMinimaruId = savedInstanceState.getString("minimaru_id");
            mStrDeviceId = savedInstanceState.getString("device_id");
            mStrSecurity = savedInstanceState.getString("security");
            mStrPassword = savedInstanceState.getString("password");
        }
    }

    /**
     *初始化View
     * @param savedInstanceState Bundle信息
     * @param rootView rootView
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        //*************************************************
        // Get sender address (dst).
        //*************************************************
        if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            // getDevId is called only when an app dst value is present.
            getDevId();
        }
        findViewById();
    }

    /**
     * 具体业务操作
     *
     * @param context 上下文
     */
    @Override
    public void doBusiness(Context context) {
        // Starts polling from a count of zero.
        doMinimaruConnected();
    }

    /**
     *业务逻辑
     * @param v v
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                doCancel();
                break;
            case R.id.ll_subback:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending check so the Runnable does not fire after the screen is gone.
        timerHandler.removeCallbacks(timerRunnable);
    }

    public void onResume() {
        super.onResume();
        // Removing before posting keeps at most one pending check. The counter keeps its value
        // from before the pause.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 0);
    }

    public void onPause() {
        super.onPause();

        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * 取消：未设置dst时询问是否退出，否则关闭缓存的画面。
     */
    private void doCancel() {
        // With no dst set, the user is asked to confirm quitting. Otherwise every cached screen
        // and this one are finished.
        if (StringUtils.isEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            dlgExit(getString(R.string.M0023));
        } else {
            CacheActivityUtils.finishActivity();
            finish();
        }
    }

    /**
     * ミニマルド内に設置されたミニマルのWi-Fiに接続が完了していない場合。
     * check SSID
     */
    private void doMinimaruConnected() {
        times = 0;
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * 退出确认对话框。
     *
     * @param msg dialog content
     */
    private void dlgExit(String msg) {
        // Avoids showing a dialog on a screen that is already closing.
        if (this.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.dialog_no, null);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                finishAffinity();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * ミニマルド内に設置されたミニマルのWi-Fiに接続が完了していない場合。
     *
     * @param msg dialog content
     */
    private void dlgMinimaruNotConnected(String msg) {
        if (this.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // OK resets the counter and starts another full run of 60 checks.
                doMinimaruConnected();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * get view by id
     */
    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setOnClickListener(this);

        mLlBack = findViewById(R.id.ll_subback);
        mLlBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE); // hide tv_title
        mTvDesc = findViewById(R.id.tv_desc);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        // The first subtitle is used only when both ids are null or empty. If either id is
        // present, the second subtitle is shown.
        if (Strings.isNullOrEmpty(mStrMinimaruId) && Strings.isNullOrEmpty(mStrDeviceId))
            mTvSubTitle.setText(R.string.MD00200_1);
        else
            mTvSubTitle.setText(R.string.MD00200_6);
    }

    @Override
    protected void doOnBackPressed() {
        // Back only closes this screen; polling stops in onPause and onDestroy.
        finish();
    }

    /**
     * 绑定布局ID
     *
     * @return layout ID
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_md00204;
    }
}
