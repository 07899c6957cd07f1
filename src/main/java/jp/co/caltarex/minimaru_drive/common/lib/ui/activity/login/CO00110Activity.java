/*
 * Login screen: it checks that the ID and password are filled in, sends them through wsGetHid and
 * acts on the reply. A status other than "0" shows an error, and an agree_cd other than "1" passes
 * the login fields to the terms screen and closes this one. Otherwise it stores the login info and
 * fires a sync request. It then either ends the login or, when the pairing flag is "0" and
 * machines are stored locally, registers them on the server through wsHidReg and deletes the local
 * rows first. A failed registration clears the stored login and closes the app after OK.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHidReg;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

/**
 * ログイン
 */
public class CO00110Activity extends LoginEndOper {
    private EditText mEtId, mEtPwd;
    private Button mBtnLogin, mBtnReg;
    private TextView mTvForget;

    @Override
    public int bindLayout() {
        return R.layout.activity_co00110;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Fields are looked up before listeners are set; initView uses them and would throw
        // NullPointerException otherwise.
        findViewById();
        initView();
    }

    @Override
    protected boolean cancelIsVisible() {
        return true;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00110_TITLE);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected void doOnBackPressed() {
        dlgShowYesNo();
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        int id = view.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.btn_login) {
            doLogin();
        } else if (id == R.id.tv_forget) {
            startActivity(new Intent(CO00110Activity.this, CO00130Activity.class));
        } else if (id == R.id.btn_reg) {
            startActivity(new Intent(CO00110Activity.this, CO00120Activity.class));
        }
    }

    /**
     * ログイン
     */
    private void doLogin() {
        checkInput();
    }

    private void checkInput() {
        // A null or empty field blocks the request, with the same message for ID and password;
        // isNullOrEmpty does not trim, so a field holding only spaces passes.
        if (Strings.isNullOrEmpty(mEtId.getText().toString())) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00110_1));
        } else if (Strings.isNullOrEmpty(mEtPwd.getText().toString())) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00110_1));
        } else {
            getHid();
        }
    }

    private void getHid() {
        BaseObserver baseObserver = new BaseObserver(new IOnObserverListener() {

            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetHid res = (ResGetHid) baseResponse;
                // Status is compared as text and null-safely: any value but "0", null included,
                // shows CO_M0014 and nothing is stored.
                if (!Objects.equal(res.getStatus(), "0")) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_M0014);
                } else {
                    // Any agree_cd but "1", null included, sends the user to the terms screen; the
                    // extras travel on through CO00111, which forwards this intent.
                    if (!TextUtils.equals(res.getAgree_cd(), "1")) {
                        Intent intent = new Intent(CO00110Activity.this, CO00111Activity.class);
                        intent.putExtra("cspf_id", res.getCspf_id());
                        intent.putExtra("login_datetime",res.getLogin_datetime());
                        intent.putExtra("token", res.getToken());
                        intent.putExtra("agree_cd", res.getAgree_cd());
                        intent.putExtra("ckdn_key", res.getCkdn_key());
                        intent.putExtra("ckdn_iv", res.getCkdn_iv());
                        intent.putExtra("ckdn_token", res.getCkdn_token());
                        intent.putExtra("ckdn_device_key", res.getCkdn_device_key());
                        startActivity(intent);
                        // The terms screens go on to home themselves; no login screen stays behind.
                        finish();
                    } else {
                        // Starts empty, so a failed DAO read, logged below, counts as no stored
                        // machines.
                        List<MachineInfo> list = new ArrayList<>();
                        try {
                            MyApplication daoapp = (MyApplication) getApplication();
                            MachineInfoDao machineInfoDao = daoapp.getDaoSession().getMachineInfoDao();
                            list = machineInfoDao.loadAll();
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setCspf_id(res.getCspf_id());
                        loginInfo.setLogin_datetime(res.getLogin_datetime());
                        loginInfo.setToken(res.getToken());
                        loginInfo.setCkdn_key(res.getCkdn_key());
                        loginInfo.setCkdn_iv(res.getCkdn_iv());
                        loginInfo.setCkdn_token(res.getCkdn_token());
                        // login info persistent
                        AppDataManager.getInstance().putLoginInfo(loginInfo);

                        // The same object is saved a second time, now also carrying the device key
                        // from ckdn_device_key.
                        loginInfo.setUdpKeys(res.getCkdn_device_key());
                        // udp keys persistent
                        AppDataManager.getInstance().putLoginInfo(loginInfo);
                        // Sent once the login is stored, whose key it is encrypted with; its result
                        // never affects the login.
                        requestSync(res.getCspf_id());

                        // Local machines are registered only when loadAll gave a list, the pairing
                        // flag is exactly "0" and the list holds at least one machine; every other
                        // case sets the flag to "1" and ends the login. Example: flag "0" with two
                        // stored machines goes to wsHidReg, while flag "0" with none, or flag "1",
                        // goes straight to loginSuccess.
                        if (list == null || !("0".equals(AppDataManager.getInstance().getCurrentPairingFlag()))) {
                            AppDataManager.getInstance().putCurrentPairingFlag("1");
                            loginSuccess(true);
                        } else {
                            if (list.size() >= 1) {
                                wsHidReg(res.getCspf_id(), list);
                            } else {
                                AppDataManager.getInstance().putCurrentPairingFlag("1");
                                loginSuccess(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // HTTP and network failures get different messages, CO_E0002 and CO_E0001; nothing
                // is stored in either case.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0002);
            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0001);
            }

        }, mActivity);

        // Sends the raw field text, the same text checked in checkInput.
        HttpMethodsHitachiWeb.getInstance().wsGetHid(baseObserver,  mEtId.getText().toString(), mEtPwd.getText().toString());
    }

    /**
     * Needs a non-empty list, since with none deleteCharAt(-1) would throw; the caller passes it
     * only lists holding at least one machine.
     */
    private void wsHidReg(String cspfId, final List<MachineInfo> list) {
        StringBuilder unitId = new StringBuilder();
        StringBuilder iotId = new StringBuilder();
        // Joins the ids with "|" and then drops the trailing one. Example: device ids A and B with
        // minimaru ids X and Y give "A|B" and "X|Y" in the same order, so each position pairs a
        // device with its minimaru id.
        for (MachineInfo info : list) {
            unitId.append(info.getDeviceId()).append("|");
            iotId.append(info.getMinimaruId()).append("|");
        }
        unitId.deleteCharAt(unitId.length() - 1);
        iotId.deleteCharAt(iotId.length() - 1);

        HttpMethods.getInstance().wsHidReg(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResHidReg res = (ResHidReg) baseResponse;
                // SUCCESS "0" marks the registration as accepted: the pairing flag becomes "1" and
                // each machine sent is removed locally before loginSuccess.
                if (java.util.Objects.equals(res.getSUCCESS(), "0")) {
                    AppDataManager.getInstance().putCurrentPairingFlag("1");
                    for (MachineInfo oldInfo : list){
                        MyApplication daoApp = (MyApplication)getApplication();
                        MachineInfoDao machineInfoDao = daoApp.getDaoSession().getMachineInfoDao();
                        // delete the locally stored machine now registered on the server
                        MachineInfo info = machineInfoDao.queryBuilder().where(MachineInfoDao.Properties.MinimaruId.eq(oldInfo.getMinimaruId())).uniqueOrThrow();
                        machineInfoDao.deleteByKey(info.getId());
                    }
                    loginSuccess(true);
                } else {
                    // Rejection, HTTP failure and network failure are handled alike: the login
                    // stored in getHid is deleted, and the OK dialog closes the app.
                    AppDataManager.getInstance().deleteLoginInfo();
                    dlgShowOk(getString(R.string.CO_E0010));
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                AppDataManager.getInstance().deleteLoginInfo();
                dlgShowOk(getString(R.string.CO_E0010));
            }

            @Override
            public void onNetworkError(Throwable e) {
                AppDataManager.getInstance().deleteLoginInfo();
                dlgShowOk(getString(R.string.CO_E0010));
            }
        }),  cspfId, unitId.toString(), iotId.toString(), "0");
    }

    /**
     * Requests a sync, ignoring the result
     * @param cspfId cspfId
     */
    private void requestSync(String cspfId) {
        // All three callbacks are empty, so the sync outcome never reaches the user or the login
        // flow.
        final BaseObserver baseObserver = new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {

            }

            @Override
            public void onHttpError(Throwable e) {

            }

            @Override
            public void onNetworkError(Throwable e) {

            }
        }, true);
        HttpMethods.getInstance().wsRequestSync(baseObserver, cspfId);
    }

    /**
     * Get Control
     */
    private void findViewById() {
        mEtId = findViewById(R.id.et_id);
        mEtPwd = findViewById(R.id.et_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvForget = findViewById(R.id.tv_forget);
        mBtnReg = findViewById(R.id.btn_reg);
    }

    private void initView() {
        mBtnLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);
    }

    /**
     * Show dialog
     */
    private void dlgShowYesNo() {
        // Shows no dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(R.string.CO_M0013)
                .setNegativeButton(R.string.WORD_NO, null)
                .setPositiveButton(R.string.WORD_YES, (dialog, which) -> finishAffinity());

        // Not cancelable, so only Yes or No closes it.
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * Show dialog
     */
    private void dlgShowOk(String content) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(content)
                .setPositiveButton(R.string.WORD_OK, (((dialog, which) -> finishAffinity())));
        builder.setCancelable(false);
        builder.create().show();
    }

}
