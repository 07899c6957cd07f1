/*
 * Screen for changing the registered e-mail. On start it fetches the user and shows the current
 * address, then takes a new address typed twice. doSend checks that both fields are filled and
 * equal, then calls wsEmailConfirm with the address. On status "0" it opens CO00811 with the
 * address as the "email" extra and closes itself. Its getUser override differs from the base only
 * in closing the screen after an HTTP or network error dialog.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.CommonBaseRes;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetUser;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * 利用者情報
 */
public class CO00810Activity extends BaseGetUserActivity {
    /**
     * ID、E-mail等自分の情報を表示するTextView
     */
    private TextView mTvId;
    /**
     * 新しいID、E-mail入力画面のID、E-mail等
     */
    private EditText mEtId;
    /**
     * 確認入力画面のID、E-mail等
     */
    private EditText mEtId2;
    /**
     * 最初のId
     */
    private String mOldIdStr;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00810_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00810;
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle bundle, View container) {
        // getUserSuccess writes into mTvId, so this lookup has to be done before the user response
        // arrives.
        mTvId = findViewById(R.id.tv_id);
        mEtId = findViewById(R.id.et_id);
        mEtId2 = findViewById(R.id.et_id2);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Starts the fetch with CO00810_1 as the screen name for error dialogs; through the
        // override below, transport failures also end this screen.
        getUser(R.string.CO00810_1);
    }

    @Override
    protected void getUserSuccess(ResGetUser resGetUser) {
        mOldIdStr = resGetUser.getEmail();
        // A null e-mail in the response shows as empty text.
        mTvId.setText(mOldIdStr);
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        if (view.getId() == R.id.btn_sure) {
            doSend();
        }
    }

    public void doSend() {
        // final because the anonymous observer below reads idStr when the confirmation succeeds.
        // Neither field is trimmed, so surrounding spaces count for the empty check and for the
        // match.
        final String idStr = mEtId.getText().toString();
        //確認入力画面のID、E-mail等
        String idStr2 = mEtId2.getText().toString();

        if (Strings.isNullOrEmpty(idStr) || Strings.isNullOrEmpty(idStr2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00810_2));
        } else if (!TextUtils.equals(idStr, idStr2)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0028, R.string.CO00810_3, R.string.CO00810_4);
        } else {
            // Only one address is sent, the first field, which the check above has proved equal to
            // the second.
            HttpMethodsHitachiWeb.getInstance().wsEmailConfirm(new BaseObserver<>(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseRes) {
                    CommonBaseRes res = (CommonBaseRes) baseRes;
                    if (Objects.equal(res.getStatus(), "0")) {
                        Intent intent = new Intent(CO00810Activity.this, CO00811Activity.class);
                        // CO00811 reuses this intent when it moves on, so this extra reaches
                        // CO00812 as the new address to display.
                        intent.putExtra("email", idStr);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so back from CO00811
                        // does not return to this entry form.
                        finish();
                    } else {
                        // Errors from this request name the screen with its title rather than the
                        // insteadStr used for the fetch.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                                R.string.CO00810_TITLE);
                    }
                }

                @Override
                public void onHttpError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,
                            R.string.CO00810_TITLE);
                }

                @Override
                public void onNetworkError(Throwable throwable) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,
                            R.string.CO00810_TITLE);
                }
            }, mActivity), idStr);
        }
    }

    /**
     * This overrides the base getUser only to change failure handling. On an HTTP or network
     * error, the dialog button closes this screen. A non-"0" status still uses the plain dialog
     * and the screen stays open.
     */
    @Override
    protected void getUser(int insteadStr) {
        HttpMethodsHitachiWeb.getInstance().wsGetUser(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseRes) {
                ResGetUser resGetUser = (ResGetUser) baseRes;
                if (Objects.equal(resGetUser.getStatus(), "0")) {
                    getUserSuccess(resGetUser);
                } else {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                            insteadStr);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {
                // The lambda is the dialog button listener, so pressing the button calls finish()
                // on this activity.
                DialogUtils.createGenericErrorDialog2(mActivity, R.string.CO_E0007,
                        insteadStr, (dialogInterface, i) -> finish());
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog2(mActivity, R.string.CO_E0006,
                        insteadStr, (dialogInterface, i) -> finish());
            }
        }, mActivity));
    }
}
