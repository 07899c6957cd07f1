/*
 * Password-reset entry screen that asks for an id twice and sends it to the password reminder
 * service. A click on the confirm button runs doSend, which first checks that neither field is
 * empty and then that both entries match exactly, with a separate error dialog for each failure.
 * Only when both checks pass is wsPasswordReminder called with the first entry. Status "0" opens
 * CO00131Activity carrying the returned cspf_id and finishes this screen; other statuses and HTTP
 * or network errors show an error dialog and keep the inputs.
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
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserConfirm;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * 画面名：パスワード再設定ページ（ID/メルアドチェックページ）
 */
public class CO00130Activity extends BaseNoMoveTitle {

    private EditText mEtId;

    private EditText mEtId2;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00130_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00130;
    }

    /**
     * Nothing is read from the Intent; this screen needs no incoming extras.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mEtId = findViewById(R.id.et_id);
        mEtId2 = findViewById(R.id.et_id2);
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
            doSend();
        }
    }

    /**
     * 入力したIDをサーバーに送信
     */
    private void doSend() {
        // The text is not trimmed, so surrounding spaces count in both the empty check and the
        // equality check; for example "abc " and "abc" are rejected as a mismatch.
        String id = mEtId.getText().toString();
        String id2 = mEtId2.getText().toString();
        if (Strings.isNullOrEmpty(id) || Strings.isNullOrEmpty(id2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00130_1));
            return;
        }
        // TextUtils.equals compares exactly and case-sensitively, so "Ab" and "ab" fail this
        // check.
        if (!TextUtils.equals(id, id2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0028, R.string.CO00130_1,
                    R.string.CO00130_2);
            return;
        }
        // Both fields are equal at this point, so sending only id loses nothing.
        HttpMethodsHitachiWeb.getInstance().wsPasswordReminder(
                new BaseObserver<>(new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResUserConfirm bean = (ResUserConfirm) baseResponse;
                        if (!Objects.equal(bean.getStatus(), "0")) {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00130_3);
                        } else {
                            Intent intent = new Intent(CO00130Activity.this, CO00131Activity.class);
                            // The next screen receives the cspf_id from the response, not the
                            // typed id; if the response has none, the extra is null.
                            intent.putExtra("cspf_id", bean.getCspf_id());
                            startActivity(intent);
                            CO00130Activity.this.finish();
                        }
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        // HTTP and network failures differ only in the message id; the detail
                        // string matches the rejected-status case.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007, R.string.CO00130_3);
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006, R.string.CO00130_3);
                    }
                }, mActivity), id);
    }

    @Override
    protected void doOnBackPressed() {
        // Back closes the screen without sending anything.
        finish();
    }
}
