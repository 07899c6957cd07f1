/*
 * Shows the agreement page picked by the agree_cd extra, lets the user tick each visible agreement
 * row, and on next sends the agreement with wsAgree. On a "0" status it stores the login values
 * carried in the intent, starts a sync request and sets RESULT_OK. It then either ends login at
 * once or first registers the locally stored machines through wsHidReg, depending on the pairing
 * flag. A "0" from that registration deletes the machines from the local database and sets the
 * flag to "1". Any other registration outcome removes the stored login and shows a dialog whose OK
 * calls finishAffinity.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.base_appliance_app.weight.MyWebView;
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
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHidReg;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetAgree;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

/**
 * 利用規約・プライバシーポリシー同意画面
 */
public class CO00112Activity extends LoginEndOper {

    /**
     * Bound in initView; the next button stays disabled until every visible agreement row is
     * ticked.
     */
    private LinearLayout mLlAgreement1;
    private LinearLayout mLlAgreement2;
    private CheckBox mCb1;
    private CheckBox mCb2;
    private MyWebView mWv;
    private Button mBtnNext;

    @Override
    protected String setTvSubTitle() {
        return this.getString(R.string.CO00112_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00112;
    }

    /**
     * Login values from the intent. They are written to LoginInfo only after the server accepts
     * the agreement, and mCspfId and mToken are also sent with the agree request.
     */
    private String mToken;

    private String mCspfId;
    private String mAgreeCd;
    private String mCkdnKey;
    private String mCkdnIv;
    private String mCkdnToken;
    private String mCkdnDeviceKey;
    private String mLoginDateTime;


    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra reads as null. A null agree_cd falls into the show-both branch of the
        // private initData and is sent to wsAgree unchanged.
        Intent intent = getIntent();
        mAgreeCd = intent.getStringExtra("agree_cd");
        mCspfId = intent.getStringExtra("cspf_id");
        mToken = intent.getStringExtra("token");
        mLoginDateTime = intent.getStringExtra("login_datetime");
        mCkdnKey = intent.getStringExtra("ckdn_key");
        mCkdnIv = intent.getStringExtra("ckdn_iv");
        mCkdnToken = intent.getStringExtra("ckdn_token");
        mCkdnDeviceKey = intent.getStringExtra("ckdn_device_key");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mWv = findViewById(R.id.wv);
        mBtnNext = findViewById(R.id.btn_next);
        mLlAgreement1 = findViewById(R.id.ll_agreement_1);
        mLlAgreement2 = findViewById(R.id.ll_agreement_2);
        mCb1 = findViewById(R.id.cb_agreement_1);
        mCb2 = findViewById(R.id.cb_agreement_2);

        mCb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A row that is GONE counts as agreed, so if mLlAgreement2 is hidden, ticking mCb1
            // alone enables next; with both rows visible both boxes must be ticked, and unticking
            // either disables it again.
            if (isChecked && (mCb2.isChecked() || mLlAgreement2.getVisibility() == View.GONE)) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });
        // Same rule as for mCb1, with the rows swapped.
        mCb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && (mCb1.isChecked() || mLlAgreement1.getVisibility() == View.GONE)) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });
        mBtnNext.setOnClickListener(this);
        // Starts disabled because the listeners above react only to later changes in the boxes.
        mBtnNext.setEnabled(false);
        // Calls the private no-argument initData, not the Bundle override, to choose the page and
        // the visible rows.
        initData();

    }


    private void initData() {
        // Only rows set VISIBLE here take part in the checkbox rule: "2" shows just the first row,
        // "3" just the second, and any other code, including null or "0", shows both with the
        // combined page.
        if (TextUtils.equals(mAgreeCd, "2")) {//利用規約
            mLlAgreement1.setVisibility(View.VISIBLE);
            mWv.loadUrl("https://terms.example/my/termsofuse/mobile_term.html");
        } else if (TextUtils.equals(mAgreeCd, "3")) {//パライバシーポリシー
            mLlAgreement2.setVisibility(View.VISIBLE);
            mWv.loadUrl("https://terms.example/my/termsofuse/mobile_privacy.html");
        } else {
            mLlAgreement1.setVisibility(View.VISIBLE);
            mLlAgreement2.setVisibility(View.VISIBLE);
            mWv.loadUrl("https://terms.example/my/termsofuse/mobile.html");
        }

        // The checkboxes are made clickable only after the page loads successfully; a load error
        // leaves them as they were.
        mWv.setWebError(new MyWebView.WebError() {
            @Override
            public void onWebSuccessDo() {
                mCb1.setClickable(true);
                mCb2.setClickable(true);
            }

            @Override
            public void onWebErrorDo() {

            }
        });

    }

    @Override
    public void onWidgetClick(View v) {
        super.onWidgetClick(v);
        // Only the next button sends the agreement; every click first goes through the base class
        // handler.
        if (v.getId() == R.id.btn_next) {
            doAgree();

        }
    }

    private void doAgree() {

        // The code sent is "1" when the intent carried "0", and otherwise the intent's code
        // unchanged. Only this observer is given mActivity; the other two requests in this class
        // pass just the listener.
        HttpMethodsHitachiWeb.getInstance().wsAgree(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResGetAgree resGetAgree = (ResGetAgree) response;
                // Any status other than "0", including null, shows an error and stores nothing, so
                // the user can press next again.
                if (!Objects.equal(resGetAgree.getStatus(), "0")) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00112_1);
                } else {


                    // Starts as an empty list, so a failed database read acts like having no
                    // stored machines and leads to the no-registration path.
                    List<MachineInfo> result = new ArrayList<>();
                    try {
                        MyApplication application = (MyApplication) getApplication();
                        //查询所有
                        result = application.getDaoSession().getMachineInfoDao().loadAll();
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    // The login is stored once without and once with the device key. Both writes
                    // come before requestSync and before any machine registration.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setCspf_id(mCspfId);
                    loginInfo.setLogin_datetime(mLoginDateTime);
                    loginInfo.setToken(mToken);
                    loginInfo.setCkdn_key(mCkdnKey);
                    loginInfo.setCkdn_iv(mCkdnIv);
                    loginInfo.setCkdn_token(mCkdnToken);

                    AppDataManager.getInstance().putLoginInfo(loginInfo);

                    loginInfo.setUdpKeys(mCkdnDeviceKey);
                    AppDataManager.getInstance().putLoginInfo(loginInfo);
                    // The sync request is sent without waiting, once the login whose key it is
                    // encrypted with is stored, and its result is ignored by every callback.
                    requestSync(mCspfId);
                    // CO00111 closes on this result, so no login screen stays below home.
                    setResult(RESULT_OK);

                    //需要紐付け的洗濯机

                    if (result != null && "0".equals(AppDataManager.getInstance().getCurrentPairingFlag())) {

                        // Reached only while the pairing flag is "0". With at least one machine,
                        // login ends in wsHidReg's callback; with none, the flag becomes "1" and
                        // login ends here.
                        if (result.size() >= 1) {
                            wsHidReg(mCspfId, result);


                        } else {
                            AppDataManager.getInstance().putCurrentPairingFlag("1");
                            loginSuccess(false);
                        }

                    } else {//不需要紐付け
                        // Any other flag value, or a null list, skips registration and marks
                        // pairing as done.
                        AppDataManager.getInstance().putCurrentPairingFlag("1");
                        loginSuccess(false);
                    }


                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // Nothing has been stored at this point, so the user can retry from the same
                // screen.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0002);
            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0001);
            }
        }, mActivity), mCspfId, mToken, TextUtils.equals("0", mAgreeCd) ? "1" : mAgreeCd);


    }

    /**
     * The list must not be empty, because removing the last separator from an empty builder
     * throws; doAgree calls this only when size >= 1. Each machine appends to both strings in the
     * same order, so machines with device ids A and B give "A|B", and each position matches its
     * minimaru id.
     */
    private void wsHidReg(String cspfId, List<MachineInfo> result) {
        StringBuilder mobileIds = new StringBuilder();
        StringBuilder minimaruIds = new StringBuilder();
        for (MachineInfo machine : result) {
            mobileIds.append(machine.getDeviceId()).append("|");
            minimaruIds.append(machine.getMinimaruId()).append("|");
        }
        mobileIds.deleteCharAt(mobileIds.length() - 1);
        minimaruIds.deleteCharAt(minimaruIds.length() - 1);


        HttpMethods.getInstance().wsHidReg(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResHidReg resHidReg = (ResHidReg) response;
                // Only a SUCCESS of "0" counts; any other value, including null, takes the failure
                // path.
                if (java.util.Objects.equals(resHidReg.getSUCCESS(), "0")) {
                    AppDataManager.getInstance().putCurrentPairingFlag("1");
                    //删掉洗衣机机
                    MyApplication myApplication = (MyApplication) getApplication();
                    for (MachineInfo info : result) {
                        MachineInfoDao machineInfoDao = myApplication.getDaoSession().getMachineInfoDao();
                        // Each machine is looked up again by minimaru id and deleted by primary
                        // key. uniqueOrThrow throws if no row or more than one row matches, which
                        // ends the loop before loginSuccess.
                        MachineInfo query = machineInfoDao.queryBuilder().where(MachineInfoDao.Properties.MinimaruId.eq(info.getMinimaruId())).uniqueOrThrow();
                        machineInfoDao.deleteByKey(query.getId());

                    }
                    loginSuccess(false);
                } else {
                    // On each failure path the login stored in doAgree is removed again, and the
                    // dialog's OK ends the activities through finishAffinity.
                    dlgShowOk(getString(R.string.CO_E0010));
                    AppDataManager.getInstance().deleteLoginInfo();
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
        }), cspfId, mobileIds.toString(), minimaruIds.toString(), "0");
    }

    private void requestSync(String cspfId) {
        // Fire-and-forget: the observer gets only the listener, and all three callbacks are empty.
        HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {

            }

            @Override
            public void onHttpError(Throwable e) {
            }

            @Override
            public void onNetworkError(Throwable e) {
            }
        }), cspfId);
    }


    private void dlgShowOk(String message) {
        // Skips building a dialog when the activity is already closing, for example when the
        // response arrives after the user has left.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.WORD_OK, (dialog, which) -> {
            finishAffinity();
        });
        // Not cancelable, so OK, with its finishAffinity call, is the only way out.
        builder.setCancelable(false);
        builder.create().show();
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    protected void doOnBackPressed() {
        // Finishes with whatever result was set: RESULT_OK after a successful agree, and the
        // default RESULT_CANCELED before one.
        finish();
    }

}
