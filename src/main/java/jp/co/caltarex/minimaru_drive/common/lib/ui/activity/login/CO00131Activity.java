/*
 * Password reset form that takes the current password plus a new password entered twice, and
 * submits them with the cspf_id passed in by the previous screen. doSure validates in a fixed
 * order: all three fields filled, the two new entries identical, then the new password accepted by
 * RegexUtils.checkPWd. The first failing check shows its own error dialog and stops. When all
 * checks pass, wsPasswordReminderRegister is called, and status "0" opens CO00132Activity with the
 * returned email and finishes this screen, while anything else shows an error dialog.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import jp.co.caltarex.minimaru_drive.library.utils.RegexUtils;

/**
 * 画面名：パスワード再設定ページ
 */
public class CO00131Activity extends BaseNoMoveTitle {

    //旧Password
    private EditText mEtOldPwd;

    /**
     * New password; it must equal mEtPwd2 and pass the pattern check before anything is sent.
     */
    private EditText mEtPwd;

    private EditText mEtPwd2;

    /**
     * Taken from the "cspf_id" extra, which CO00130Activity fills from its server response.
     */
    private String mCspfId;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00131_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00131;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCspfId = getIntent().getStringExtra("cspf_id");
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mEtOldPwd = findViewById(R.id.et_old_pwd);
        mEtPwd = findViewById(R.id.et_pwd);
        mEtPwd2 = findViewById(R.id.et_pwd2);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        int vid = view.getId();
        if (vid == R.id.btn_sure) {
            doSure();
        }
    }

    /**
     * 入力した新パスワードをサーバーに送る。
     */
    private void doSure() {

        // None of the three inputs is trimmed, so spaces are sent as typed and count as content in
        // the empty check.
        String oldPwd = mEtOldPwd.getText().toString();

        String pwd = mEtPwd.getText().toString();

        String pwd2 = mEtPwd2.getText().toString();

        if (Strings.isNullOrEmpty(oldPwd) || Strings.isNullOrEmpty(pwd) || Strings.isNullOrEmpty(pwd2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00131_1));
            return;
        }

        // Compared before the pattern check, so a mismatch is reported even when both entries
        // would also fail the pattern.
        if (!TextUtils.equals(pwd, pwd2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0028, R.string.CO00131_2, R.string.CO00131_3);
            return;
        }

        // Only the new password goes through the pattern check; the old password is sent as typed.
        if (!RegexUtils.checkPWd(pwd)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0029);
            return;
        }
        // Argument order after the observer is cspf_id, old password, new password.
        HttpMethodsHitachiWeb.getInstance().wsPasswordReminderRegister(new BaseObserver<>(
                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResUserRegister bean = (ResUserRegister) baseResponse;
                        // Guava Objects.equal treats a null status as not "0", so it shows the
                        // failure dialog instead of throwing.
                        if (!Objects.equal(bean.getStatus(), "0")) {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00131_4);
                        } else {
                            Intent intent = new Intent(CO00131Activity.this, CO00132Activity.class);
                            intent.putExtra("email", bean.getEmail());
                            startActivity(intent);
                            CO00131Activity.this.finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        // HTTP and network failures use their own message ids with the same detail
                        // string, leaving the form filled for another attempt.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007, R.string.CO00131_4);
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006, R.string.CO00131_4);
                    }
                }, mActivity), mCspfId, oldPwd, pwd);
    }

    @Override
    protected boolean cancelIsVisible() {
        return true;
    }

    @Override
    protected void doOnBackPressed() {
        // Back closes the screen without sending the form.
        finish();
    }
}
