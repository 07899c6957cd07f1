/*
 * Screen that takes one password entry and submits it with the cspf_id received in the launching
 * Intent. initData reads that extra, initView wires the confirm button to this activity's click
 * handler, and a click runs inputSure. inputSure rejects an entry that is blank after trimming,
 * then calls wsUserRegister. A response with status "0" opens CO00124Activity with the returned
 * email and closes this screen. Any other status, an HTTP error or a network error shows an error
 * dialog and leaves the screen open.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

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
 * 画面名：仮パスワード変換ページ
 */
public class CO00123Activity extends BaseNoMoveTitle {

    private EditText mEtPwd;

    /**
     * Read once from the "cspf_id" Intent extra and passed unchanged to the request; it is null if
     * the launcher did not supply it, and the request is still sent.
     */
    private String mCspfId;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00123_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00123;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mCspfId = getIntent().getStringExtra("cspf_id");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mEtPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        int id = view.getId();
        if (id == R.id.btn_sure) {
            inputSure();
        }
    }

    /**
     * 入力した新パスワードをサーバーに送る。
     */
    private void inputSure() {
        // Trimmed, so input made only of spaces counts as empty below, and the trimmed value
        // rather than the raw text is what gets sent.
        String pwd = mEtPwd.getText().toString().trim();
        //新しいパスワード
        if (Strings.isNullOrEmpty(pwd)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00123_1));
            return;
        }
        // The observer is given mActivity, and its listener handles three outcomes: a parsed
        // response, an HTTP error or a network error.
        HttpMethodsHitachiWeb.getInstance().wsUserRegister(new BaseObserver<>(
                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResUserRegister bean = (ResUserRegister) baseResponse;
                        // Guava Objects.equal tolerates null, so a missing status is handled like
                        // any non-"0" status and shows the failure dialog instead of throwing.
                        if (!Objects.equal(bean.getStatus(), "0")) {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00123_2);
                        } else {
                            //新しいパスワード登録完了
                            Intent intent = new Intent(CO00123Activity.this, CO00124Activity.class);
                            intent.putExtra("email", bean.getEmail());
                            startActivity(intent);
                            // Finishing right after startActivity means the password form is not
                            // left behind the completion screen.
                            CO00123Activity.this.finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        // HTTP and network failures use different message ids but the same detail
                        // string as a rejected status; the input stays in place so the user can
                        // press confirm again.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007, R.string.CO00123_2);
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006, R.string.CO00123_2);
                    }
                }, mActivity), mCspfId, pwd);
    }

    @Override
    protected boolean cancelIsVisible() {
        return true;
    }

    @Override
    protected void doOnBackPressed() {
        // Back closes the screen without sending anything.
        finish();
    }
}
