/*
 * Shows the name of the device whose dst equals this app's getAppDst, together with the user name
 * stored on that entry, and lets the user edit both. doBusiness starts getDevId, which fetches the
 * device list, stores the matching entry in mDevInfo and sets isGetDevIdFlag; the row taps do
 * nothing until that flag is true. Each edit dialog validates the text and sends it through
 * setNickName or setUserName. On success the list is fetched again so the labels show the new
 * values. updateDevice asks the server to sync device data and ignores the outcome.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;

import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetDevName;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetUserName;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00701Activity extends BaseDrawerMoveActivity {

    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private LinearLayout mLlDevName;
    private LinearLayout mLlAccountName;
    private LinearLayout mLlEditAccount;

    private TextView mTvSubTitle;
    private TextView mTvTitle;
    private TextView mTvDevName;
    private TextView mTvAccountName;

    /**
     * Holds the entry chosen by getDevId; it is null until a response lists a matching device, and
     * is read by setView, the edit dialogs and the account-edit tap.
     */
    private DevInfo mDevInfo;
    /**
     * 自アプリの本体情報を取得できたかどうか
     */
    private Boolean isGetDevIdFlag = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00701;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        findViewById();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

        // The edit rows stay inert until this fetch finds a matching device.
        getDevId();
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // 戻る
            case R.id.ll_back:
                onBackPressed();
                break;
            // 本体の名前
            case R.id.ll_dev_name:
                // A tap before the device is known does nothing and shows no message.
                if (isGetDevIdFlag) {
                    showNickNameEditDlg();
                }

                break;
            // ユーザーの名前
            case R.id.ll_account_name:
                if (isGetDevIdFlag) {
                    showUserNameEditDlg();
                }

                break;
            // アカウント編集
            case R.id.ll_edit_account:
                if (isGetDevIdFlag) {
                    final Bundle bundle = new Bundle();
                    // Passes the current nickname to MD00702Activity under the key nickname.
                    bundle.putString("nickname", mDevInfo.getNickName());
                    ActivityUtils.startActivity(bundle, MD00702Activity.class);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 本体のグループIDを取得
     *
     * @Title: getDevId
     */
    private void getDevId() {
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // The cast requires wsGetDevId to deliver a ResGetDevId; any other response type
                // throws ClassCastException.
                final ResGetDevId resGetDevId = (ResGetDevId) baseResponse;

                final DevInfo devInfo = new DevInfo();
                // convertToListData turns the raw DEVINFO payload into a list of entries.
                List<DevInfo> devInfos = devInfo.convertToListData(resGetDevId.getDEVINFO());

                // When isDeleted is true, the dialog is shown, a sync is requested and the list is
                // not searched, so mDevInfo and the flag keep their earlier values.
                if(devInfo.isDeleted()){
                    DialogUtils.createGenericErrorDialog(mActivity,
                            getString(R.string.M0038));
                    //本体データ更新
                    updateDevice();
                }
                else{
                    // 自アプリの本体通知IDに一致する本体を探す
                    for (DevInfo info : devInfos) {
                        // Every entry is compared and the last match wins; if none matches, the
                        // flag is left as it was.
                        if (info.getDst().equals(((MyApplication) Utils.getApp()).getAppDst())) {
                            mDevInfo = info;
                            isGetDevIdFlag = true;
                        }
                    }
                    // setView shows whatever mDevInfo holds, whether it came from this response or
                    // from an earlier one; while no response has listed this robot, nothing.
                    if (mDevInfo != null) {
                        setView();
                    }
                }
            }


            @Override
            public void onNetworkError(Throwable throwable) {
                // Both failure callbacks clear the flag, so the edit rows stop responding until a
                // later fetch succeeds, while the labels keep their last values.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "本体のなまえとユーザーのなまえ");
                isGetDevIdFlag = false;
            }

            @Override
            public void onHttpError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "本体のなまえとユーザーのなまえ");
                isGetDevIdFlag = false;
            }
        }, mActivity));
    }

    /**
     * 本体のニックネームを設定
     *
     * @param nickName
     * @Title: setNickName
     */
    private void setNickName(String nickName) {
        HttpMethods.getInstance().wsSetDevName(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                final ResSetDevName resSetDevName = (ResSetDevName) baseResponse;
                // Only a SUCCESS value of exactly "0" counts as success; any other value,
                // including null, shows E0025.
                if (!"0".equals(resSetDevName.getSUCCESS())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0025);
                } else {
                    // 本体データ更新
                    updateDevice();
                    getDevId();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "本体のなまえの設定");
            }

            @Override
            public void onHttpError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "本体のなまえの設定");
            }
        }, mActivity), nickName);
    }

    /**
     * ユーザーのニックネームを設定
     *
     * @param userName
     * @Title: setUserName
     */
    private void setUserName(String userName) {
        HttpMethods.getInstance().wsSetUserName(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                final ResSetUserName resSetUserName = (ResSetUserName) baseResponse;
                // Unlike setNickName, this treats only "1" and "2" as failures; any other value,
                // including null, counts as success and fetches the list again without a sync
                // request.
                if ("1".equals(resSetUserName.getSUCCESS())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0026);
                    return;
                } else if ("2".equals(resSetUserName.getSUCCESS())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0039);
                    return;
                } else {
                    // 本体データ更新
                    getDevId();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "ユーザーのなまえの設定");
            }

            @Override
            public void onHttpError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "ユーザーのなまえの設定");

            }
        }, mActivity), userName);
    }

    private void findViewById() {

        // setView writes to mTvTitle, mTvDevName and mTvAccountName, so these lookups must have
        // run before any fetch result arrives.
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00701_5));
        mTvTitle = findViewById(R.id.tv_title);

        mLlDevName = findViewById(R.id.ll_dev_name);
        mLlAccountName = findViewById(R.id.ll_account_name);
        mLlEditAccount = findViewById(R.id.ll_edit_account);
        mLlDevName.setOnClickListener(this);
        mLlAccountName.setOnClickListener(this);
        mLlEditAccount.setOnClickListener(this);

        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);

        mTvDevName = findViewById(R.id.tv_dev_name);
        mTvAccountName = findViewById(R.id.tv_account_name);
    }


    private void setView() {
        // The nickname fills both the screen title and the device-name row.
        mTvTitle.setText(mDevInfo.getNickName());
        mTvDevName.setText(mDevInfo.getNickName());
        mTvAccountName.setText(mDevInfo.getUserName());
    }

    private void showNickNameEditDlg() {
        // A new EditText is made for each dialog and prefilled with the current nickname.
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(mDevInfo.getNickName());

        String message = getString(R.string.MD00701_7);
        // The label alone is the dialog message, and the label followed by the MD00701_14 text is
        // its title.
        String dialogTitle = message + getString(R.string.MD00701_14);

        DialogUtils.createGenericViewDialog(mActivity, message, dialogTitle, editText,
                (dialog, which) -> {
                    // Checks run in order and stop at the first failure: empty text, more than 16
                    // characters, then the symbol check. For example, a 17-character name shows
                    // E0035 with the limit "16" and sends nothing. length counts UTF-16 units, so
                    // a character outside the Basic Multilingual Plane counts as two.
                    if (EmptyUtils.isEmpty(editText.getText().toString())) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0011, R.string.MD00701_7);
                    } else if (editText.getText().length() > 16) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0035, R.string.MD00701_7, "16");
                    } else if (StringUtils.isSBCSymbol(editText.getText().toString())) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0012, R.string.MD00701_7);
                    } else {
                        setNickName(editText.getText().toString());
                        hideKeyBoard(editText);
                    }
                },
                (dialog, which) -> hideKeyBoard(editText), false);


    }

    private void showUserNameEditDlg() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Same flow as showNickNameEditDlg, but with the user name and its label, and a valid
        // entry goes to setUserName.
        editText.setText(mDevInfo.getUserName());

        String message = getString(R.string.MD00701_10);
        String dialogTitle = message + getString(R.string.MD00701_14);

        DialogUtils.createGenericViewDialog(mActivity, message, dialogTitle, editText,
                (dialog, which) -> {
                    if (EmptyUtils.isEmpty(editText.getText().toString())) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0011, R.string.MD00701_10);
                    } else if (editText.getText().length() > 16) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0035, R.string.MD00701_10, "16");
                    } else if (StringUtils.isSBCSymbol(editText.getText().toString())) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0012, R.string.MD00701_10);
                    } else {
                        setUserName(editText.getText().toString());
                        hideKeyBoard(editText);
                    }

                },
                (dialog, which) -> hideKeyBoard(editText), false);


    }

    private void hideKeyBoard(EditText editText) {
        // An exception while hiding the keyboard is logged and swallowed, so it cannot escape the
        // dialog callback.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * 本体データの同期を要求する
     *
     * @Title: updateDevice
     */
    void updateDevice() {
        // A sync is requested only when the login info holds a non-empty cspf id. All three
        // callbacks are empty, so success and failure look the same to this screen.
        if (!Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseResponse) {

                }

                @Override
                public void onNetworkError(Throwable throwable) {

                }

                @Override
                public void onHttpError(Throwable throwable) {

                }
            }));
        }
    }
}
