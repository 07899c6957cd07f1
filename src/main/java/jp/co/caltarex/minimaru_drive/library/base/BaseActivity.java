/*
 * Base screen that runs a fixed start-up sequence and handles lifecycle chores for every subclass.
 * onCreate first checks MyApplication.APP_STATUS; if it is anything but 1, the app is relaunched
 * and this instance ends. Otherwise onCreate calls hooks supplied by subclasses in a set order:
 * initData, then the layout from bindLayout, then initTitleView, initView and doBusiness. onResume
 * and onPause pair up to register and unregister SorryDialogUtils and to start or stop
 * LoginCheckService. Clicks pass through a 200 ms debounce before reaching onWidgetClick. Location
 * permission results lead to one of two settings dialogs.
 */
package jp.co.caltarex.minimaru_drive.library.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.library.service.service.LoginCheckService;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00100Activity;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00600Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ServiceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SorryDialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView, View.OnClickListener {

    /**
     * Holds this activity once onCreate has run, so later methods and dialog lambdas can use it as
     * a Context; it is null before onCreate.
     */
    protected BaseActivity mActivity;
    /**
     * Time in milliseconds of the last click that was let through. Starting at 0 means the first
     * click always passes, because the current time is far more than 200 ms past 0.
     */
    private long lastClick = 0;

    /**
     * Root view inflated in setBaseView and handed to initView; it stays null if onCreate leaves
     * early.
     */
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs before the status check, so it also runs for an instance that is about to finish.
        // getExtras may return null when the intent has no extras.
        initData(getIntent().getExtras());
        // Any APP_STATUS other than 1 relaunches the launcher activity with CLEAR_TOP; this
        // instance, recreated without the state it needs, ends without being set up.
        if (MyApplication.APP_STATUS != 1){
            restartApp();
            finish();
            return;
        }
        // The layout must be set before initTitleView and initView, since initView receives
        // contentView.
        setBaseView();
        initTitleView();
        initView(savedInstanceState, contentView);
        doBusiness(this);
    }

    protected void setBaseView() {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // while inflating.
        contentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(contentView);
    }

    /**
     * Does nothing by default; subclasses override it to set up a title area after the layout is
     * set.
     */
    protected void initTitleView(){
    }

    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Example: a click at 1000 is accepted and lastClick becomes 1000. A click at 1150 is
        // rejected (150 < 200) and lastClick stays 1000, so a click at 1210 is accepted. The
        // window is measured from the last accepted click, not the last tap.
        if ((currentTime - lastClick) < 200) {
            return true;
        }
        lastClick = currentTime;
        return false;
    }

    /**
     * 2回クリック対応を取り除く
     */
    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            // Only views whose click listener is this activity are debounced here.
            onWidgetClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and released in onPause, so only the screen in the foreground
        // stays registered.
        SorryDialogUtils.register(mActivity);
        registerTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SorryDialogUtils.unregister(mActivity);
        // Hides any open keyboard and cancels pending toasts, so neither carries over to the next
        // screen.
        hideKeyboard(mActivity);
        ToastUtils.cancel();
        unregisterTimer();
    }

    /**
     * フォントサイズは規定値にする。
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // This runs on every getResources call. Once the update sets fontScale to 1, later calls
        // skip it. setToDefaults resets every field of the new Configuration, not only fontScale.
        if(configuration.fontScale != 1f){
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * IMEを閉じる
     */
    public static void hideKeyboard(Activity activity) {
        // Get the input manager
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Get the currently focused view
        View currentView = activity.getCurrentFocus();
        // If none, just make a new view
        if (currentView == null) currentView = new View(activity);
        // Hide the keyboard
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }


    /**
     * オートログインを復旧する
     */
    private void registerTimer(){
        // On the three excluded screens the service is not touched. On other screens, a running
        // service is stopped and started again, so it begins afresh on each resume.
        if (!Objects.equals(mActivity.getClass(), CO00100Activity.class)
                && !Objects.equals(mActivity.getClass(), CO00110Activity.class)
                && !Objects.equals(mActivity.getClass(), CO00600Activity.class)) {
            boolean serviceRunning = ServiceUtils.isServiceRunning(LoginCheckService.class);
            if (serviceRunning) {
                ServiceUtils.stopService(LoginCheckService.class);
                ServiceUtils.startService(LoginCheckService.class);
            } else {
                ServiceUtils.startService(LoginCheckService.class);
            }
        }
    }

    /**
     * オートログインを停止する
     */
    private void unregisterTimer(){
        // Only two screens are excluded here. On CO00600Activity, pause stops a running service
        // even though resume there never starts it.
        if (!Objects.equals(mActivity.getClass(), CO00100Activity.class)
                && !Objects.equals(mActivity.getClass(), CO00110Activity.class)) {
            boolean serviceRunning = ServiceUtils.isServiceRunning(LoginCheckService.class);
            if (serviceRunning) {
                ServiceUtils.stopService(LoginCheckService.class);
            }
        }
    }

    /**
     * アプリを再起動する
     */
    private void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP removes any activities above the launcher activity if it is already in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * ステータスバーの色変更
     */
    private void setStatusBarColor() {
        Window window = getWindow();
        // The translucent flag is cleared and system-bar background drawing is enabled;
        // setStatusBarColor only takes effect with these flags set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity,R.color.colorPrimary));
    }


    /**
     * Request code that ties doGeolocationPermissionsShowPrompt to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * 位置情報の取得者メッセージを表示する
     */
    protected void doGeolocationPermissionsShowPrompt() {
        // 位置情報の取得許可が無い時
        ActivityCompat.requestPermissions(
                mActivity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_FINE_LOCATION);
    }

    /**
     * 位置情報の取得許可は処理する
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_FINE_LOCATION) {
            // An empty result array, as when the request is interrupted, counts as not granted.
            boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            if (locationManager != null) {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            // The rationale check is true only for a denied permission that may still be requested
            // again. In that branch a plain denial shows no dialog, and only granted-with-GPS-off
            // prompts the user.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isPermissionGranted && !gps_enabled) {
                    // 位置情報の取得許可を選択し、GPS情報を取得できないとき
                    displayPromptForEnablingGPS();
                }
            } else {
                // This branch covers a granted permission and a denial with "don't ask again". The
                // latter can only be changed from the app's settings page, hence the second
                // dialog.
                if (isPermissionGranted && !gps_enabled) {
                    // 次回から表示しない」を選択し、GPS情報を取得できないとき
                    displayPromptForEnablingGPS();
                } else if (!isPermissionGranted) {
                    // 「許可しない」を選択した時
                    // 位置情報の取得者メッセージを表示する
                    displayPromptForEnablingGPSPermission();
                }
            }
        }
    }

    /**
     * 位置情報の取得許可は処理する
     * GPSオフのダイアログ表示
     */
    private void displayPromptForEnablingGPS() {
        // Skipped when the activity is finishing, because a dialog cannot be shown on a window
        // that is going away.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
         builder.setMessage(R.string.CO00211_004)
                .setPositiveButton(R.string.WORD_OK, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mActivity.startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.WORD_CANCEL, (dialog, which) -> dialog.cancel());
        // Back presses and outside taps do not close the dialog, so the user must pick OK or
        // Cancel.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * 「許可しない」を選択した時
     * 位置情報の取得者メッセージを表示する
     */
    private void displayPromptForEnablingGPSPermission() {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // A package: URI pointing the details-settings action at this app's own page.
        Uri packageURI = Uri.parse("package:"+getPackageName());
         builder.setMessage(R.string.CO00211_005)
                .setPositiveButton(R.string.WORD_OK, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    // NEW_TASK opens the settings page in its own task, apart from this app's back
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.WORD_CANCEL, (dialog, which) -> dialog.cancel());
        builder.setCancelable(false);
        builder.create().show();
    }
}
