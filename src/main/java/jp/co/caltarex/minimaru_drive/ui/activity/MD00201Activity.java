/*
 * Shows the Wi-Fi network the phone is joined to, as the first step of a setup flow, and passes
 * that SSID on to MD00202Activity. On resume, and on each network-type-change event from EventBus,
 * updateSSID does one of three things: it fills and locks the SSID field, it unlocks the field for
 * typing when no SSID can be read, or it shows a dialog that closes the screen when the phone is
 * not on Wi-Fi. On Android 8 and later, an SSID reported as "<unknown ssid>" triggers a
 * fine-location permission request. The permission result may lead to prompts that open the GPS or
 * app settings.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MD00201Activity extends BaseDrawerNoMoveActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * pick out this location request.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private Button mBtnNext;
    private EditText mEtSSID;
    private LinearLayout mLlBack, mLlCancel;
    /**
     * Both IDs are read in initData and forwarded unchanged to MD00202Activity. When both are null
     * the subtitle is MD00200_1; when either is set it is MD00200_6.
     */
    private String mStrMinimaruId = null;
    private String mStrDeviceId = null;
    /**
     * Holds the last no-Wi-Fi dialog, so repeated updateSSID calls (from onResume and from every
     * network event) do not stack a second copy while one is still showing.
     */
    private AlertDialog alertDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00201;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The keys read here match the ones the screens of this flow put in their bundles. With a
        // null bundle, both IDs stay null.
        if (savedInstanceState != null) {
            // ミニマルID
            mStrMinimaruId = savedInstanceState.getString("minimaru_id");

            // 本体ID
            mStrDeviceId = savedInstanceState.getString("device_id");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // 起動元が指定されている場合、本体IDを取得
        if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            // Runs only when the application holds a non-empty launch destination; on a normal
            // launch it is skipped.
            getDevId();
        }
        findViewById();
        // Registers this screen with CacheActivityUtils, whose finishActivity is called from
        // doOnBackPressed here and from the cancel handlers of the later screens.
        CacheActivityUtils.addActivity(this);
        // Android8以降の場合、WiFiSSID失敗時の対応
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Objects.equal(NetworkUtils.getWifiSSID(), "<unknown ssid>")) {
            doGeolocationPermissionsShowPrompt();
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Android8以降の場合、WiFiSSID失敗時の対応
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Objects.equal(NetworkUtils.getWifiSSID(), "<unknown ssid>")) {
                    doGeolocationPermissionsShowPrompt();
                } else {
                    startUiMD00202();
                }
                break;
            case R.id.ll_cancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * ネットワーク種別変更イベント受信時、SSIDを更新する
     *
     * @param message イベント
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        // Only this message string triggers a refresh; any other event is ignored.
        if ("MESSAGE_EVENT_NETWORK_TYPE_CHANGED".equals(message.message)) {
            updateSSID();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events arrive only while the screen is in
        // the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering shows the current network at once, rather than waiting for
        // the next change event.
        updateSSID();
        EventBus.getDefault().register(this);

        // Keeps Next enabled when the field already holds text, such as an SSID typed before the
        // screen was paused.
        if (!StringUtils.isEmpty(mEtSSID.getText().toString())) {
            mBtnNext.setEnabled(true);
        }

    }

    @Override
    public void doOnBackPressed() {
        // An empty launch destination marks a normal launch, so back asks whether to exit the app
        // (M0023). Otherwise closing is left to CacheActivityUtils.finishActivity.
        if (StringUtils.isEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            dlgExit(getString(R.string.M0023));
        } else {
            CacheActivityUtils.finishActivity();
        }

    }

    private void updateSSID() {
        // Example: on Wi-Fi with SSID "HomeNet", the field shows it locked and Next is on. On
        // Wi-Fi with a null SSID, the field opens for typing and Next waits for text via
        // OnTextChange. On mobile data, the no-Wi-Fi dialog appears.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(); // 検出範囲外だとWIFIを検出できない
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            if (NetworkUtils.getWifiSSID() != null) {
                mEtSSID.setText(NetworkUtils.getWifiSSID());
                mEtSSID.setEnabled(false);
                mBtnNext.setEnabled(true);
            } else {
                mEtSSID.setEnabled(true);
                mBtnNext.setEnabled(false);
            }
        } else {
            // The dialog cannot be cancelled; its OK finishes this screen.
            dlgNoWifi();
        }
    }

    private void findViewById() {
        // 次へボタン
        mBtnNext = findViewById(R.id.btn_next);

        mBtnNext.setOnClickListener(this);
        // SSID
        mEtSSID = findViewById(R.id.et_ssid);
        // Sets Next from whatever text the layout starts with, before the watcher below takes
        // over.
        if (StringUtils.isEmpty(mEtSSID.getText().toString())) {
            mBtnNext.setEnabled(false);
        } else {
            mBtnNext.setEnabled(true);
        }
        // From here on the watcher keeps Next in step with the field on every edit.
        mEtSSID.addTextChangedListener(new OnTextChange());
        /**
         * 取消LinearLayout
         */
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setOnClickListener(this);
        /**
         *返回LinearLayout
         */
        mLlBack = findViewById(R.id.ll_subback);
        // The back link is hidden on this screen; leaving goes through cancel or the system back
        // key.
        mLlBack.setVisibility(View.GONE);

        // 標題
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);

        /**
         * 副標題
         */
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        // Reads the IDs stored by initData, so the subtitle reflects them only if initData has
        // already run.
        if (Strings.isNullOrEmpty(mStrMinimaruId) && Strings.isNullOrEmpty(mStrDeviceId)) {
            mTvSubTitle.setText(R.string.MD00200_1);
        } else {
            mTvSubTitle.setText(R.string.MD00200_6);
        }

    }

    /**
     * editText 监听器
     */
    private class OnTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit: emptying the field disables Next, and any text enables it.
            if (StringUtils.isEmpty(editable.toString())) {
                mBtnNext.setEnabled(false);
            } else {
                mBtnNext.setEnabled(true);
            }
        }
    }

    private void dlgNoWifi() {
        // Skipped while finishing, since showing a dialog on a finishing activity can fail with a
        // bad window token.
        if (isFinishing()) return;
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.E0020));
        alertDialog.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            // OK is the only way out of this dialog, and it closes the screen, because the flow
            // cannot go on without Wi-Fi.
            finish();
        });
        alertDialog.setCancelable(false);
        this.alertDialog = alertDialog.create();
        this.alertDialog.show();
    }

    /**
     * 终止确认对话框
     *
     * @param message
     */
    private void dlgExit(String message) {
        if (isFinishing()) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(R.string.dialog_no, null);
        alertDialog.setPositiveButton(R.string.dialog_yes, (dialog, which) -> {
            // Yes closes this activity and those below it in the task with the same affinity. No
            // has a null listener and only dismisses the dialog. Because it is not cancelable,
            // back or an outside tap cannot dismiss it.
            finishAffinity();
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * @Title: startUiMD00202
     * @Description: MD00202画面に遷移する
     */
    private void startUiMD00202() {
        // 選択したSSID情報
        Bundle bundle = new Bundle();
        // 選択したSSID名 (as shown in, or typed into, the field)
        bundle.putString("ssid", mEtSSID.getText().toString());
        // ミニマルID
        bundle.putString("minimaru_id", mStrMinimaruId);
        // 本体ID
        bundle.putString("device_id", mStrDeviceId);
        // 選択したセキュリティ
        bundle.putString("security",
                "0");
        // activity遷移
        ActivityUtils.startActivity(bundle, MD00202Activity.class);
    }

    /**
     * Android8以降の場合、WiFiSSID失敗時の対応。
     * <p>location permission request
     */
    @Override
    public void doGeolocationPermissionsShowPrompt() {
        // The answer arrives in onRequestPermissionsResult with REQUEST_FINE_LOCATION as its
        // request code.
        ActivityCompat.requestPermissions(mActivity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_FINE_LOCATION);
    }

    /**
     * Android8以降の場合、WiFiSSID失敗時の対応。
     * <p> Permissions for GPS
     *
     * @param requestCode  The request code passed in  onRequestPermissionsResult(int, String[], int[])
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either {@link PackageManager#PERMISSION_GRANTED} or * {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION) {
            // Counts as granted only when a result exists and the first one is granted. An empty
            // array, which the platform delivers when the request is interrupted, is treated as
            // denied.
            boolean isFinalAccessGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A missing LocationManager is treated the same as GPS being off.
            boolean isGpsEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // When the system would show a rationale, only the granted-but-GPS-off case is
            // prompted. Otherwise, granted with GPS off opens the GPS prompt, and denied opens the
            // app-settings prompt. Granted with GPS on shows nothing; the SSID is read again by
            // updateSSID on the next onResume.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // gps permission denied
                if (isFinalAccessGranted && !isGpsEnabled) {
                    displayPromptForEnablingGPS();
                }

            } else {
                if (isFinalAccessGranted && !isGpsEnabled) {
                    displayPromptForEnablingGPS();
                } else if (!isFinalAccessGranted) {
                    displayPromptForEnablingGPSPermission();
                }
            }

        }
    }

    /**
     * Android8以降の場合、WiFiSSID失敗時の対応。
     * <p> enable GPS Setting page
     */
    private void displayPromptForEnablingGPS() {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = getResources().getString(R.string.M0047);

        builder.setMessage(message)
                .setPositiveButton(R.string.dialog_ok,
                        (d, id) -> {
                            // OK opens the system location settings. Cancel only closes the dialog
                            // and leaves GPS off.
                            mActivity.startActivity(new Intent(action));
                            d.dismiss();
                        })
                .setNegativeButton(R.string.dialog_cancel,
                        (d, id) -> d.cancel());
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Android8以降の場合、WiFiSSID失敗時の対応。
     * <p> enable setting page</p>
     */
    private void displayPromptForEnablingGPSPermission() {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        final String message = getResources().getString(R.string.M0048);
        // A "package:" URI makes the settings action open this app's own details page, where
        // location permission can be granted by hand.
        final Uri uri = Uri.parse("package:" + getPackageName());

        builder.setMessage(message)
                .setPositiveButton(R.string.dialog_ok,
                        (d, id) -> {
                            Intent intent = new Intent(action, uri);
                            // Starts the settings page in its own task, separate from this flow's
                            // activities.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            d.dismiss();
                        })
                .setNegativeButton(R.string.dialog_cancel,
                        (d, id) -> d.cancel());
        builder.setCancelable(false);
        builder.create().show();
    }

}
