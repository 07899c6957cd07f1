/*
 * Final setup screen where the user enters a device nickname and a user name. When the view is
 * built, it stores the received minimaru id, device id, SSID, key and IV through AppDataManager.
 * The end button first validates both fields and then starts a chain of web calls, where each step
 * starts the next one whether it succeeds or fails. The chain sets the device name, then, only
 * when login info holds a CSPF id, either registers the network change or requests a sync, then
 * sets the user name and finally the time zone. checkResult receives the user-name result code and
 * either shows an error or moves on to MD00300Activity. Back does nothing.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHidReg;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetDevName;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetUserName;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00206Activity extends BaseDrawerNoMoveActivity {

    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private RelativeLayout mRlStatus;
    private TextView mTvTitle, mTvDescription, mTvSubTitle;
    private EditText mEtNickName, mEtUserName;
    private Button mBtnEnd;

    private String mStrSSID;
    private String mStrMinimaruId;
    private String mStrDeviceId;
    private String mStrNickName;
    private String mStrUserName;
    /**
     * The key bytes, together with the IV below, are only handed to AppDataManager when the view
     * is built.
     */
    private byte[] mDeviceKey;
    private byte[] mDeviceIv;
    /**
     * Decides both the subtitle text and whether the chain skips registration and goes straight to
     * a sync.
     */
    private boolean mIsChangeNetwork;

    /**
     * 初始化data
     *
     * @param savedInstanceState intent参数
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if(EmptyUtils.isNotEmpty(savedInstanceState)) {
            mStrSSID = savedInstanceState.getString("ssid");
            mStrMinimaruId = savedInstanceState.getString("minimaru_id");
            mStrDeviceId = savedInstanceState.getString("device_id");
            mStrNickName = savedInstanceState.getString("nickname");
            mStrUserName = savedInstanceState.getString("username");
            mDeviceKey = savedInstanceState.getByteArray("device_key");
            mDeviceIv = savedInstanceState.getByteArray("device_iv");
            // getBoolean returns false when the key is absent, so a missing flag means the
            // registration path.
            mIsChangeNetwork = savedInstanceState.getBoolean("is_change_network");
        }
    }

    /**
     * 初始化view
     *
     * @param savedInstanceState intent参数
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        showTitle();
        findViewById();
        String desc = getString(R.string.M0021);
        // String.replace throws a NullPointerException on a null replacement, so mStrSSID must be
        // set before this runs.
        desc = desc.replace("{0}", mStrSSID);
        mTvDescription.setText(desc);
        mEtNickName.setText(mStrNickName);
        mEtUserName.setText(mStrUserName);
        // Saves the device record as soon as the screen is built, before the user presses the end
        // button.
        AppDataManager.getInstance().saveMachineInfo(mStrMinimaruId, mStrDeviceId, mStrSSID, mDeviceKey, mDeviceIv);
    }

    private void showTitle() {
        // getDevId runs only when the MachineInfo table has at least one row and an app dst value
        // is set.
        MachineInfoDao machineInfoDao = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao();
        List<MachineInfo> machineInfoList = machineInfoDao.loadAll();
        if (EmptyUtils.isNotEmpty(machineInfoList)) {
            if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
                getDevId();
            }
        }
    }

    /**
     * View事件
     *
     * @param v view参数
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_end:
                // The web-call chain starts only when all six input checks pass.
                if (inputValueCheck()) {
                    setNickName();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 具体业务操作
     *
     * @param context 上下文
     */
    @Override
    public void doBusiness(Context context) {

    }

    /**
     * 验证输入值
     */
    private Boolean inputValueCheck() {
        // The checks run in order, and only the first failure is reported. An empty nickname
        // therefore hides any problem with the user name.
        if (StringUtils.isTrimEmpty(mEtNickName.getText().toString())) {
            String str = getString(R.string.E0011);
            str = str.replace("{0}", getString(R.string.MD00206_14));
            dlgInputCheck(str);
            return false;
        } else if(16 < StringUtils.length(mEtNickName.getText().toString())) {
            String str = getString(R.string.E0035);
            str = str.replace("{0}", getString(R.string.MD00206_14));
            str = str.replace("{1}", "16");
            dlgInputCheck(str);
            return false;
        } else if (StringUtils.isSBCSymbol(mEtNickName.getText().toString())) {
            String str = getString(R.string.E0012);
            str = str.replace("{0}", getString(R.string.MD00206_14));
            dlgInputCheck(str);
            return false;
        } else if (StringUtils.isTrimEmpty(mEtUserName.getText().toString())) {
            String str = getString(R.string.E0011);
            str = str.replace("{0}", getString(R.string.MD00206_15));
            dlgInputCheck(str);
            return false;
        } else if(16 < StringUtils.length(mEtUserName.getText().toString())) {
            String str = getString(R.string.E0035);
            str = str.replace("{0}", getString(R.string.MD00206_15));
            str = str.replace("{1}", "16");
            dlgInputCheck(str);
            return false;
        } else if (StringUtils.isSBCSymbol(mEtUserName.getText().toString())) {
            String str = getString(R.string.E0012);
            str = str.replace("{0}", getString(R.string.MD00206_15));
            dlgInputCheck(str);
            return false;
        }
        return true;
    }

    /**
     * 更改指定Minimaru设备控制终端称呼
     */
    private void setNickName() {
        HttpMethods.getInstance().wsSetDevName(new BaseObserver<ResSetDevName>(new IOnObserverListener<ResSetDevName>() {
            @Override
            public void onNext(ResSetDevName response) {
                // The nickname is kept only when the result is "0". In every case, including
                // errors, the chain continues to updateDevice.
                if("0".equals(response.getSUCCESS())) {
                    mStrNickName = mEtNickName.getText().toString();
                }
                updateDevice();
            }

            @Override
            public void onNetworkError(Throwable e) {
                updateDevice();
            }

            @Override
            public void onHttpError(Throwable e) {
                updateDevice();
            }
        }, mActivity), mEtNickName.getText().toString());
    }


    /**
     * 有CSPF登入id时先登记终端或请求同步，然后修改用户名
     */
    void updateDevice() {
        // check CSPFID
        String cspfId = AppDataManager.getInstance().getLoginInfo().getCspf_id();
        // if CSPFID not null
        if (!Strings.isNullOrEmpty(cspfId)) {
            // When the network changed, registration is skipped and only a sync is requested.
            // Otherwise wsHidReg runs first.
            if (mIsChangeNetwork){
                requestSync();
            } else {
                wsHidReg();
            }

        }
        else {
            // Without a CSPF id, registration and sync are both skipped.
            setUserName();
        }
    }

    /**
     * 终端与指定Minimaru设备网络变更通知web服务接口。
     *
     */
    void wsHidReg() {
        HttpMethods.getInstance().wsHidReg(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                // Objects.equals accepts a null code. Any code other than "0", null included,
                // skips the sync. The cast assumes the response is a ResHidReg.
                if(!Objects.equals(((ResHidReg) response).getSUCCESS(), "0")) {
                    setUserName();
                } else {
                    requestSync();
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                setUserName();
            }

            @Override
            public void onNetworkError(Throwable e) {
                setUserName();
            }
        }), mStrDeviceId, mStrMinimaruId, "0");
    }

    /**
     * 请求指定Minimaru设备数据同步。
     *
     */
    void requestSync() {
        // The sync result is never examined; all three outcomes lead to setUserName.
        HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                setUserName();
            }

            @Override
            public void onHttpError(Throwable e) {
                setUserName();
            }

            @Override
            public void onNetworkError(Throwable e) {
                setUserName();
            }
        }));
    }

    /**
     * 修改用户名
     */
    private void setUserName() {
        HttpMethods.getInstance().wsSetUserName(new BaseObserver<ResSetUserName>(new IOnObserverListener<ResSetUserName>() {
            @Override
            public void onNext(ResSetUserName response) {
                // A null response is passed on as a null code, which checkResult treats as
                // success.
                if(response != null) {
                    timeZone(response.getSUCCESS());
                } else {
                    timeZone(null);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                timeZone(null);
            }

            @Override
            public void onHttpError(Throwable e) {
                timeZone(null);
            }
        }, mActivity), mEtUserName.getText().toString());
    }

    /**
     * 设置设备时区
     */
    private void timeZone(final String userNameSuccess) {
        // The time-zone outcome is ignored. Only the user-name code from the previous step decides
        // the result.
        HttpMethods.getInstance().wsTimeZone(new BaseObserver<BaseResponse>(new IOnObserverListener<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                checkResult(userNameSuccess);
            }

            @Override
            public void onNetworkError(Throwable e) {
                checkResult(userNameSuccess);
            }

            @Override
            public void onHttpError(Throwable e) {
                checkResult(userNameSuccess);
            }
        }, mActivity), mStrDeviceId);
    }

    /**
     * 检查返回的错误码
     *
     * @param userNameSuccess 错误码
     */
    private void checkResult(final String userNameSuccess) {
        // Only "2" shows E0039 and keeps the user on this screen to retry. Any other code,
        // including null and "0", moves on.
        if ("2".equals(userNameSuccess)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0039);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("minimaru_id", mStrMinimaruId);
            bundle.putString("device_id", mStrDeviceId);
            // This nickname changed only if wsSetDevName returned "0". Otherwise it is the value
            // received in initData.
            bundle.putString("nickname", mStrNickName);
            ActivityUtils.startActivity(bundle, MD00300Activity.class);
            finish();
        }
    }

    /**
     * 保存MINIMARU信息到MachineInfo表
     */
    private MachineInfo saveMachineInfo() {
        MachineInfoDao machineInfoDao = ((MyApplication)getApplication()).getDaoSession().getMachineInfoDao();
        MachineInfo machineInfo = new MachineInfo();
        // The lookup is by minimaru id. The first matching row gets its device id and SSID
        // updated. With no match, a new row is filled in.
        List<MachineInfo> machineInfoList = machineInfoDao.queryRaw("where MINIMARU_ID = ?", mStrMinimaruId);
        if(EmptyUtils.isNotEmpty(machineInfoList)) {
            machineInfo = machineInfoList.get(0);
            machineInfo.setDeviceId(mStrDeviceId);
            machineInfo.setSsid(mStrSSID);
        } else {
            machineInfo.setMinimaruId(mStrMinimaruId);
            machineInfo.setDeviceId(mStrDeviceId);
            machineInfo.setSsid(mStrSSID);
        }
        // A failed save is logged and swallowed, and the unsaved object is still returned.
        try{
            machineInfoDao.save(machineInfo);
        }catch (Exception e){
            LogUtils.e(Log.getStackTraceString(e));
        }
        return machineInfo;
    }

    /**
     * get view by id
     */
    private void findViewById() {
        mTvDescription = findViewById(R.id.tv_desc);

        mEtNickName = findViewById(R.id.et_nickname);
        mEtUserName = findViewById(R.id.et_username);

        mBtnEnd = findViewById(R.id.btn_end);
        mBtnEnd.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE); // hide tv_title

        mTvSubTitle = findViewById(R.id.tv_subtitle);
        // The subtitle depends only on the change-network flag, not on the ids.
        if(!mIsChangeNetwork)
            mTvSubTitle.setText(R.string.MD00200_1);
        else
            mTvSubTitle.setText(R.string.MD00200_6);

        // The status bar, cancel and back controls are hidden, which leaves the end button as the
        // way forward.
        mRlStatus = findViewById(R.id.rl_status); // rl_status
        mRlStatus.setVisibility(View.GONE); // hide rl_status

        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE); // hide ll_cancel

        mLlBack = findViewById(R.id.ll_subback);
        mLlBack.setVisibility(View.GONE);
    }

    /**
     * 设备昵称和用户名的提示对话框
     *
     * @param msg dialog contents
     */
    private void dlgInputCheck(String msg) {
        if (this.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.dialog_ok, null);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The empty body means the back key does nothing on this screen.
     */
    @Override
    public void doOnBackPressed() {
    }

    /**
     * 绑定布局ID
     *
     * @return layout ID
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_md00206;
    }
}
