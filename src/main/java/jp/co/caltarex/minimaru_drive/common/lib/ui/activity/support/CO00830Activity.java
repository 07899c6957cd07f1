/*
 * Lets the user leave the service after a confirmation. Tapping the confirm button opens a yes/no
 * dialog, and only the positive choice calls doLeave. doLeave sends wsUnsubscribe through the
 * shared web client. A response whose status is "0" clears the stored login info. Any other
 * status, an HTTP error or a network error each shows its own error dialog. Pressing back simply
 * finishes the screen.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.common.base.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.CommonBaseRes;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

public class CO00830Activity extends BaseNoMoveTitle {
    @Override
    public int bindLayout() {
        return R.layout.activity_co00830;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00830_TITLE);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // The activity registers itself as the click listener for btn_sure, which onWidgetClick
        // then handles by its view id.
        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        switch (view.getId()) {
            case R.id.btn_sure://退出
                // The positive button runs doLeave and the negative one only dismisses, so no
                // request is sent unless the user confirms.
                DialogUtils.createGenericViewDialog(mActivity, null, getString(R.string.CO_M0015), null, (dialog, which) ->
                        doLeave(), (dialog, which1) -> dialog.dismiss());

                break;
            default:
                break;
        }
    }


    /**
     * 退出
     */
    private void doLeave() {
        HttpMethodsHitachiWeb.getInstance().wsUnsubscribe(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                // The cast requires the response to be a CommonBaseRes. Guava's Objects.equal
                // tolerates null, so a null status goes to the error branch instead of throwing.
                if (Objects.equal(((CommonBaseRes) response).getStatus(), "0")) {
                    doLeaveSuccess();
                } else {
                    // All three failure paths share the title CO00830_1 but use different
                    // messages: CO_E0008 for a non-"0" status, CO_E0007 for HTTP errors and
                    // CO_E0006 for network errors.
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00830_1);
                }
            }

            @Override
            public void onHttpError(Throwable error) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007, R.string.CO00830_1);
            }

            @Override
            public void onNetworkError(Throwable error) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006, R.string.CO00830_1);
            }
        },mActivity));
    }

    /**
     * Success only clears the login info, so any later navigation depends on what clearLoginInfo
     * does.
     */
    private void doLeaveSuccess() {
        clearLoginInfo();
    }


    @Override
    protected void doOnBackPressed() {
        this.finish();
    }
}
