/*
 * Base class for finishing a login: a subclass calls loginSuccess, which stores the account flag
 * and starts a chain of server calls. getDevInfo fetches the device list and mirrors it into local
 * MachineInfo storage. Next, requestSync sends a sync request when a cspf_id is stored, and
 * checkToJump opens a screen chosen by the device count and finishes this activity. Each step runs
 * inside the previous request's callback, so fetch, store, sync, navigate always happen in that
 * order. A failed device fetch ends the flow with a dialog whose OK calls finishAffinity, while a
 * failed sync is ignored and navigation still happens.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevIdHid;
import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00102Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;

/**
 * Abstract; subclasses inherit the post-login flow and call loginSuccess once their own login step
 * has succeeded.
 */
public abstract class LoginEndOper extends BaseNoMoveTitle {

    //login success response code
    private static final String LOGIN_STATUS_SUCCESS = "0";
    //Verify account type
    private boolean mIsLogin;
    private ResChkVersion mResChkVersion;

    /**
     * finish login
     *
     * @param isLogin is have account
     */
    protected void loginSuccess(boolean isLogin) {
        // Stored before the request because getDevInfo passes it to BaseObserver as the third
        // argument.
        mIsLogin = isLogin;
        getDevInfo();
    }

    /**
     * show ok dialog
     *
     * @param msg prompt information
     */
    private void dlgShowOk(String msg) {
        // No dialog is shown once the activity is finishing, so it is not attached to a closing
        // window.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.WORD_OK, (dialog, which) -> finishAffinity());
        // Not cancelable, so the user must press OK, and OK closes this activity along with the
        // ones below it in the task through finishAffinity.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void getDevInfo() {
        //load minimaru list
        HttpMethods.getInstance().wsGetDevIdHid(
                new BaseObserver<>(new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResGetDevIdHid bean = (ResGetDevIdHid) baseResponse;
                        // DEVINFO from the response is converted into a list of devices, each with
                        // dst, src and a nickname.
                        List<DevInfo> devInfoList = new DevInfo().convertToListData(bean.getDEVINFO());
                        if (EmptyUtils.isEmpty(devInfoList)) {
                            // When the server lists no devices, every local machine record is
                            // removed.
                            AppDataManager.getInstance().deleteAllMachineInfo();
                        } else {
                            for (DevInfo devInfo : devInfoList) {
                                // Saves each server device by its dst and src with an empty third
                                // value.
                                AppDataManager.getInstance().saveMachineInfo(devInfo.getDst(),
                                        devInfo.getSrc(), "");
                            }
                            // Prunes local records whose product id matches no server dst; for
                            // example local A, B, C with server B, C deletes A.
                            List<MachineInfo> machineInfoList = AppDataManager.getInstance().getAllMachineInfo();
                            for (MachineInfo machineInfo : machineInfoList) {
                                boolean find = false;
                                for (DevInfo devInfo : devInfoList) {
                                    // java.util.Objects.equals is null-safe, so a null product id
                                    // or dst compares without throwing.
                                    if (Objects.equals(machineInfo.getProductId(), devInfo.getDst())) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    AppDataManager.getInstance().deleteMachineInfo(machineInfo.getProductId());
                                }
                            }
                        }
                        // Reached on both the empty and non-empty paths, so every successful fetch
                        // continues to navigation.
                        requestSync(devInfoList);
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        // HTTP and network failures share one message, and since OK calls
                        // finishAffinity there is no retry from here.
                        dlgShowOk(getString(R.string.E0049));
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        dlgShowOk(getString(R.string.E0049));
                    }
                }, mActivity, mIsLogin));
    }

    /**
     * cspf_idがある場合、同期要求のwebサービスを呼び出してから画面遷移する
     */
    private void requestSync(List<DevInfo> devInfoList) {
        // Uses the locally stored login info; without a cspf_id the sync request is skipped and
        // navigation happens immediately.
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            checkToJump(devInfoList);
        } else {
            // All three callbacks go on to checkToJump, so the sync outcome never blocks
            // navigation; unlike the device fetch, this observer is given only the listener.
            HttpMethods.getInstance().wsRequestSync(
                    new BaseObserver<>(new IOnObserverListener() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            checkToJump(devInfoList);
                        }

                        @Override
                        public void onHttpError(Throwable throwable) {
                            checkToJump(devInfoList);
                        }

                        @Override
                        public void onNetworkError(Throwable throwable) {
                            checkToJump(devInfoList);
                        }
                    })
            );
        }
    }

    /**
     * 機器数に応じて次の画面へ遷移する
     *
     * @param devInfoList 機器リスト
     */
    private void checkToJump(List<DevInfo> devInfoList) {
        // A null list is handled like an empty one: both open MD00200Activity.
        if (devInfoList == null) {
            ActivityUtils.startActivity(MD00200Activity.class);
            finish();
        } else {
            int size = devInfoList.size();
            if (size == 0) {
                ActivityUtils.startActivity(MD00200Activity.class);
                finish();
            } else if (size == 1) {
                // With exactly one device, its src and dst become the app-wide values, and its ids
                // and nickname are passed to the home screen class named in ConstantCo.
                DevInfo devInfo = devInfoList.get(0);
                ((MyApplication) Utils.getApp()).setAppSrc(devInfo.getSrc());
                ((MyApplication) Utils.getApp()).setAppDst(devInfo.getDst());
                Bundle bundle = new Bundle();
                bundle.putString("minimaru_id", devInfo.getDst());
                bundle.putString("device_id", devInfo.getSrc());
                bundle.putString("nickname", devInfo.getNickName());
                ActivityUtils.startActivity(bundle, ConstantCo.HOME_UI_CLASS);
                finish();
            } else if (size >= 2) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_showback", false);
                ActivityUtils.startActivity(bundle, MD00102Activity.class);
                finish();
            }
        }
    }

}
