/*
 * Second step of the flow. It takes the SSID, the two IDs and the security value from the bundle,
 * shows the SSID and a password field, and forwards all of them plus the password to
 * MD00203Activity. An empty SSID shows an error dialog whose OK closes the screen. An empty
 * password is allowed only after the user confirms it in a dialog. Cancel either asks to exit the
 * app or, when a launch destination is set, hands closing to CacheActivityUtils and finishes. Back
 * and the back link just finish.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00202Activity extends BaseDrawerNoMoveActivity {
    private Button mBtnNext;
    private RelativeLayout mRlStatus;
    private EditText mEtPwd;
    private LinearLayout mLlCancel, mLlBack;
    /**
     * mStrSecurity is never shown or changed here; it is only passed along to the next screen.
     */
    private String mStrSSID, mStrSecurity;
    private TextView mTvTitle, mTvSubTitle, mTvSubSubTitle;
    private TextView mTvSSID;
    private String mStrMinimaruId, mStrDeviceId;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00202;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These keys are the ones MD00201Activity writes before starting this screen.
        if (savedInstanceState != null) {
            // 選択したSSID名
            mStrSSID = savedInstanceState.getString("ssid");
            // ミニマルID
            mStrMinimaruId = savedInstanceState.getString("minimaru_id");
            // 本体ID
            mStrDeviceId = savedInstanceState.getString("device_id");
            // 選択したセキュリティ
            mStrSecurity = savedInstanceState.getString("security");
        }

        // Also runs when the bundle is null, since mStrSSID then stays null. The dialog cannot be
        // cancelled and its OK finishes the screen.
        if (EmptyUtils.isEmpty(mStrSSID)) {
            dlgNoSSID(getString(R.string.E0005));
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // 起動元が指定されている場合、本体IDを取得
        if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            getDevId();
        }
        findViewById();
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // 次へボタン
            case R.id.btn_next:
                // An empty field does not block the flow. The M0005 dialog's Yes still calls
                // jumpNextView with an empty password, while No leaves the user on this screen.
                if (Strings.isNullOrEmpty(mEtPwd.getText().toString())) {
                    dlgCheckPwd(getString(R.string.M0005));
                } else {
                    jumpNextView();
                }

                break;
            // 取消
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


    /**
     * Copies the four incoming values and the typed password (exactly as entered, untrimmed) into
     * the bundle for MD00203Activity. It registers this screen with CacheActivityUtils before
     * starting the next one. The keys must match those read in that screen's initData.
     */
    private void jumpNextView() {
        // 選択したSSID情報
        Bundle bundle = new Bundle();
        // 選択したSSID名
        bundle.putString("ssid", mStrSSID);
        // ミニマルID
        bundle.putString("minimaru_id", mStrMinimaruId);
        // 本体ID
        bundle.putString("device_id", mStrDeviceId);
        // 選択したセキュリティ
        bundle.putString("security", mStrSecurity);
        // パスワード
        bundle.putString("password", mEtPwd.getText().toString());
        // 页面添加至缓存
        CacheActivityUtils.addActivity(this);
        // activity遷移
        ActivityUtils.startActivity(bundle, MD00203Activity.class);
    }

    /**
     * An empty launch destination marks a normal launch, which gets the exit confirmation.
     * Otherwise CacheActivityUtils.finishActivity runs and this screen also finishes itself.
     */
    private void doCancel() {
        // 起動方法判断(通常起動)
        if (StringUtils.isEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            dlgExit(getString(R.string.M0023));
        } else {
            CacheActivityUtils.finishActivity();
            finish();
        }
    }

    /**
     * SSID取得失敗時のメッセージ
     *
     * @param msg
     */
    private void dlgNoSSID(String msg) {
        // Skipped while finishing, so no dialog is attached to a closing window.
        if (isFinishing()) return;
        AlertDialog.Builder alertDialognoSSID = new AlertDialog.Builder(this);
        alertDialognoSSID.setMessage(msg);
        alertDialognoSSID.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialognoSSID.setCancelable(false);
        alertDialognoSSID.create().show();
    }

    /**
     * 終止確認ダイアログ
     *
     * @param message
     */
    private void dlgExit(String message) {
        if (isFinishing()) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(R.string.dialog_no, null);
        alertDialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 終了
                finishAffinity();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * パスワードチェック
     *
     * @param message
     */
    private void dlgCheckPwd(String message) {
        if (isFinishing()) return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(R.string.dialog_no, null);
        alertDialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming an empty password goes on through the same path as a filled one.
                jumpNextView();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * Views初始化
     */
    private void findViewById() {
        /**
         * 次へ button
         */
        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        /**
         *  正在選択
         */
        mRlStatus = findViewById(R.id.rl_status);
        /**
         * password
         */
        mEtPwd = findViewById(R.id.et_pwd);
        /**
         * 標題
         */
        mTvTitle = findViewById(R.id.tv_title);

        /**
         * 副標題
         */
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        // Same subtitle rule as the first screen: MD00200_1 when both IDs are empty, MD00200_6
        // when either is set.
        if (Strings.isNullOrEmpty(mStrMinimaruId) && Strings.isNullOrEmpty(mStrDeviceId)) {
            mTvSubTitle.setText(R.string.MD00200_1);
        } else {
            mTvSubTitle.setText(R.string.MD00200_6);
        }
        /**
         * サブ副標題
         */
        mTvSubSubTitle = findViewById(R.id.tv_subsubtitle);
        /**
         * 取消button
         */
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setOnClickListener(this);
        /**
         * 返回button
         */
        mLlBack = findViewById(R.id.ll_subback);
        // Unlike the first screen, the back link is shown here and routes to onBackPressed.
        mLlBack.setOnClickListener(this);

        mTvTitle.setVisibility(View.GONE);
        mRlStatus.setVisibility(View.GONE);
        /**
         * TVSSID
         */
        mTvSSID = findViewById(R.id.tv_ssid);
        // When the SSID is empty, the label keeps its layout text, since initData has already
        // raised the error dialog.
        if (EmptyUtils.isNotEmpty(mStrSSID)) {
            mTvSSID.setText(mStrSSID);
        }
    }

    @Override
    protected void doOnBackPressed() {
        // Back only closes this screen and returns to the previous one, unlike cancel, which may
        // exit the app.
        finish();
    }
}
