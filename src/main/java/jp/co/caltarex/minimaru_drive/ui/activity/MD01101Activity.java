/*
 * Login screen that turns an ID and password into a stored hid and then opens MD01102Activity. A
 * tap on the login button checks that both fields are filled, then calls wsGetHid with them. On
 * status "0" the returned cspf_id goes to getDbDevInfo, which builds pipe-joined device lists from
 * the local MachineInfo table, or falls back to application-level values, and sends them with
 * wsHidReg. Only a SUCCESS of "0" stores the hid and moves on. Any failed step shows an error
 * dialog and ends the chain. The other links open pages in an external browser.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHidReg;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD01101Activity extends BaseDrawerMoveActivity {

    /**
     * Looked up only so initView can hide it; this screen shows the back link instead.
     */
    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private TextView mTvSubTitle;
    private EditText mEtId;
    private EditText mEtPwd;
    private Button mBtnLogin;
    private TextView mTvForget;
    private Button mBtnReg;


    @Override
    public int bindLayout() {
        return R.layout.activity_md01101;
    }

    /**
     * findViewById must run before initView, because initView dereferences every field it assigns.
     */
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById();
        initView();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * Dispatches on the clicked view's id; an id not listed here is ignored.
     */
    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget:
                openBrowser("https://members.example/my/password/reset");
                break;
            case R.id.btn_reg:
                openBrowser("https://members.example/my/regist");
                break;
        }
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, so the page opens outside this activity.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    private void doLogin() {
        checkInput();
    }

    /**
     * check input
     */
    private void checkInput() {
        // Only an empty string fails; a field holding just spaces passes, because the text is not
        // trimmed.
        if (Strings.isNullOrEmpty(mEtId.getText().toString())) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0011, getString(R.string.MD01101_8));
            return;
        }
        if (Strings.isNullOrEmpty(mEtPwd.getText().toString())) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0011, getString(R.string.MD01101_9));
            return;
        }
        // Reached only when both fields are non-empty; each check returns early after showing its
        // dialog.
        getHid();
    }



    /**
     * get hid func
     */
    private void getHid() {
        // The ID and password are read from the fields when the request is built, so later edits
        // do not affect a request already sent.
        HttpMethodsHitachiWeb.getInstance().wsGetHid(
                new BaseObserver<>(new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResGetHid resGetHid = (ResGetHid) baseResponse;
                        // Objects.equal also handles null, so a missing status is treated as
                        // failure like any value other than "0".
                        if (!Objects.equal(resGetHid.getStatus(), "0")) {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0052);
                        } else {
                            // The response's cspf_id becomes the hid used for registration and, on
                            // success, stored.
                            getDbDevInfo(resGetHid.getCspf_id());
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, getString(R.string.MD01101_10));
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, getString(R.string.MD01101_10));
                    }
                }, mActivity),
                mEtId.getText().toString(),
                mEtPwd.getText().toString());
    }

    /**
     * Registers hid against the pipe-joined src and dst lists, always sending the fixed fourth
     * argument "1".
     */
    private void hidReg(String hid, String src, String dst) {
        HttpMethods.getInstance().wsHidReg(
                new BaseObserver<>(new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResHidReg resHidReg = (ResHidReg) baseResponse;
                        // The hid is persisted only after the server reports "0". This activity is
                        // not finished, so back from the next screen returns here.
                        if (Objects.equal(resHidReg.getSUCCESS(), "0")){
                            AppDataManager.getInstance().putHid(hid);
                            ActivityUtils.startActivity(MD01102Activity.class);
                        } else {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, getString(R.string.MD01101_10));
                        }
                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, getString(R.string.MD01101_10));
                    }

                    @Override
                    public void onNetworkError(Throwable e) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, getString(R.string.MD01101_10));
                    }
                }, mActivity),
                hid, src, dst, "1");
    }


    /**
     * Chooses what to register: every stored MachineInfo row if any exist, otherwise the single
     * src/dst pair held by the application.
     */
    private void getDbDevInfo(String hid) {

        // get db info
        List<MachineInfo> listMachineInfo = new ArrayList<>();
        // A failed load is logged and leaves the empty list, which sends control to the fallback
        // branch.
        try {
            listMachineInfo = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        if (EmptyUtils.isNotEmpty(listMachineInfo)) {
            StringBuilder srcSb = new StringBuilder();
            StringBuilder dstSb = new StringBuilder();

            // Row order keeps the two lists aligned: rows (mobileId A, productId X) and (B, Y)
            // build "A|B|" and "X|Y|".
            for (MachineInfo machineInfo : listMachineInfo) {
                srcSb.append(machineInfo.getMobileId()).append("|");
                dstSb.append(machineInfo.getProductId()).append("|");
            }
            // The list is non-empty here, so each builder ends with one trailing "|", and deleting
            // the last char removes it ("A|B|" becomes "A|B").
            srcSb.deleteCharAt(srcSb.length() - 1);
            dstSb.deleteCharAt(dstSb.length() - 1);

            hidReg(hid, srcSb.toString(), dstSb.toString());
        } else {
            // No stored devices, so the application's current src and dst are registered instead.
            hidReg(hid, ((MyApplication) Utils.getApp()).getAppSrc(), ((MyApplication) Utils.getApp()).getAppDst());
        }
    }



    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlBack = findViewById(R.id.ll_back);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mEtId = findViewById(R.id.et_id);
        mEtPwd = findViewById(R.id.et_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mTvForget = findViewById(R.id.tv_forget);
        mBtnReg = findViewById(R.id.btn_reg);
    }

    /**
     * Hides the cancel link and routes back, login, forgot-password and register clicks through
     * onWidgetClick.
     */
    private void initView() {
        mLlCancel.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this::onWidgetClick);

        mTvSubTitle.setText(getString(R.string.MD01101_1));

        mBtnLogin.setOnClickListener(this::onWidgetClick);
        mTvForget.setOnClickListener(this::onWidgetClick);
        mBtnReg.setOnClickListener(this::onWidgetClick);
    }

}
