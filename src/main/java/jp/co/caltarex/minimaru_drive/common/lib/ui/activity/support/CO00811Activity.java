/*
 * Second step of the e-mail change: the user enters a password, which is trimmed and, if
 * non-empty, sent with wsEmailUpdate. On status "0" it calls clearLoginInfo. It then reuses the
 * intent it was started with, retargeted to CO00812, so the "email" extra set by CO00810 travels
 * on, and finishes. Every failure shows a generic error dialog titled CO00811_2 and leaves the
 * screen open for another try.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserRegister;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * 利用者情報 変更入力(パスワード)
 */
public class CO00811Activity extends BaseNoMoveTitle {
    /**
     * パスワード入力欄
     */
    private EditText mEtPwd;

    @Override
    protected boolean cancelIsVisible() {
        // Unlike the neighbouring screens, this one shows the cancel control.
        return true;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00811_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00811;
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    protected void clearLoginInfoLater() {

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle bundle, View container) {
        mEtPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        if (view.getId() == R.id.btn_sure) {
            inputSure();
        }
    }

    private void inputSure() {
        // Because of trim(), a password of only spaces counts as empty and is rejected before any
        // request.
        String pwd = mEtPwd.getText().toString().trim();
        if (Strings.isNullOrEmpty(pwd)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00811_1));
        } else {
            HttpMethodsHitachiWeb.getInstance().wsEmailUpdate(new BaseObserver<>(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseRes) {
                    ResUserRegister res = (ResUserRegister) baseRes;
                    if (Objects.equal(res.getStatus(), "0")) {
                        // Called before startActivity, so whatever clearLoginInfo changes is
                        // already in effect when CO00812 runs.
                        clearLoginInfo();
                        // getIntent() returns the intent that started this screen; setClass only
                        // changes its target, so all of its extras, including "email", are passed
                        // on unchanged.
                        Intent intent = getIntent();
                        intent.setClass(CO00811Activity.this, CO00812Activity.class);
                        startActivity(intent);
                        // Finishing keeps the password screen off the back stack.
                        finish();
                    } else {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                                R.string.CO00811_2);
                    }
                }

                @Override
                public void onHttpError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,
                            R.string.CO00811_2);
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,
                            R.string.CO00811_2);
                }
            }, mActivity), pwd);

        }
    }
}
