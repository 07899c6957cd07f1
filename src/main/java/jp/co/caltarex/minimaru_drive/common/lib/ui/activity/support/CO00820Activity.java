/*
 * Password change screen: it takes the old password and a new one typed twice, validates them
 * locally and sends wsPasswordUpdate with the old and new values. On status "0" it copies cspf_id
 * and token from the stored LoginInfo into the intent for CO00821, calls clearLoginInfo and
 * finishes. Every failure shows a generic error dialog titled CO00820_4 and keeps the form.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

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
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.CommonBaseRes;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.RegexUtils;

/**
 * 本人確認設定
 */
public class CO00820Activity extends BaseNoMoveTitle {
    /**
     * 旧パスワード入力画面のパスワード
     */
    private EditText mEtOldPwd;
    /**
     * 新しいパスワード入力画面のパスワード
     */
    private EditText mEtPwd;
    /**
     * 確認入力画面のパスワード
     */
    private EditText mEtPwd2;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00820_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00820;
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
        if (view.getId() == R.id.btn_sure) {
            doSure();
        }
    }

    private void doSure() {
        // No trim here, unlike CO00811, so spaces are part of each password and a field of only
        // spaces is not empty.
        String oldPwd = mEtOldPwd.getText().toString();
        String pwd = mEtPwd.getText().toString();
        String pwd2 = mEtPwd2.getText().toString();

        // Checks stop at the first failure: empty fields, then mismatch, then RegexUtils.checkPWd
        // on the new password only. For example, "abc1" and "abc2" show CO_E0028 whatever their
        // format, and the old password is never checked against the pattern.
        if (Strings.isNullOrEmpty(oldPwd) || Strings.isNullOrEmpty(pwd) || Strings.isNullOrEmpty(pwd2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00820_1));
        } else if (!TextUtils.equals(pwd, pwd2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0028, R.string.CO00820_2, R.string.CO00820_3);
        } else if (!RegexUtils.checkPWd(pwd)) {
            // CO_E0029 is shown without a field label, unlike the other dialogs on this screen.
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0029);
        } else {
            HttpMethodsHitachiWeb.getInstance().wsPasswordUpdate(new BaseObserver<>(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseRes) {
                    CommonBaseRes res = (CommonBaseRes) baseRes;
                    if (Objects.equal(res.getStatus(), "0")) {
                        // The credentials are read and put into the intent before clearLoginInfo
                        // is called, so CO00821 receives them through extras and does not depend
                        // on the stored login afterwards.
                        LoginInfo loginInfo = AppDataManager.getInstance().getLoginInfo();
                        Intent intent = new Intent(CO00820Activity.this, CO00821Activity.class);
                        intent.putExtra("cspf_id", loginInfo.getCspf_id());
                        intent.putExtra("token", loginInfo.getToken());
                        // startActivity only queues the new screen, so clearLoginInfo and finish
                        // still run before CO00821 is shown.
                        startActivity(intent);
                        clearLoginInfo();
                        finish();
                    } else {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                                R.string.CO00820_4);
                    }
                }

                @Override
                public void onHttpError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,
                            R.string.CO00820_4);
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,
                            R.string.CO00820_4);
                }
            }, mActivity), oldPwd, pwd);
        }
    }
}
