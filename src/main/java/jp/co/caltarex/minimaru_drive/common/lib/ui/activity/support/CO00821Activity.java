/*
 * Completion screen after a password change. It reads cspf_id and token from the extras set by
 * CO00820, fetches the user with them and shows the returned e-mail. It uses its own getUser
 * overload with explicit credentials instead of the base getUser(int), so the inherited fetch is
 * never started here. The only active control is the confirm button, which calls
 * clearLoginInfoLater; the back press and the back and cancel controls are disabled.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetUser;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * 本人確認設定完了
 */
public class CO00821Activity extends BaseGetUserActivity {
    /**
     * 新しいE-mail
     */
    private TextView mTvId;
    private String mCspfId;
    private String mToken;

    @Override
    protected boolean backIsVisible() {
        return false;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00821_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00821;
    }

    @Override
    protected boolean cancelIsVisible() {
        return false;
    }

    @Override
    protected void doOnBackPressed() {

    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        // A missing extra gives null, and that null is passed on to wsGetUser as is.
        mCspfId = intent.getStringExtra("cspf_id");
        mToken = intent.getStringExtra("token");
    }

    @Override
    public void initView(Bundle bundle, View container) {
        mTvId = findViewById(R.id.tv_id);
        container.findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Depends on initData having filled both credentials first.
        getUser(mCspfId, mToken);
    }

    @Override
    protected void getUserSuccess(ResGetUser resGetUser) {
        // Only reached for status "0"; mTvId must already be bound by initView.
        mTvId.setText(resGetUser.getEmail());
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);

        if (view.getId() == R.id.btn_sure) {
            // clearLoginInfoLater is not overridden here, unlike in CO00811 and CO00820, so the
            // base behaviour runs.
            clearLoginInfoLater();
        }
    }

    /**
     * Same name as the base getUser(int) but different parameters, so this is an overload. The
     * credentials are passed explicitly, and the error dialogs reuse CO00810_1 as the screen name.
     */
    protected void getUser(String cspfId, String token) {
        HttpMethodsHitachiWeb.getInstance().wsGetUser(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseRes) {
                ResGetUser resGetUser = (ResGetUser) baseRes;
                if (Objects.equal(resGetUser.getStatus(), "0")) {
                    getUserSuccess(resGetUser);
                } else {
                    // Every branch here names CO00810_1 in the dialog and, unlike CO00810's
                    // override, leaves the screen open after an error.
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                            R.string.CO00810_1);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,
                        R.string.CO00810_1);
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,
                        R.string.CO00810_1);
            }
        }, mActivity), cspfId, token);
    }
}
