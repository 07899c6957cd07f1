/*
 * Shared base for screens that load the signed-in user's record from the web service. getUser
 * sends wsGetUser through a BaseObserver. A response with status "0" goes to the subclass hook
 * getUserSuccess. A non-"0" status, an HTTP error and a network error each show a generic error
 * dialog with its own message code, named after the caller's insteadStr screen.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import com.google.common.base.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetUser;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * 会員情報管理 （CO008）のBase
 */
public abstract class BaseGetUserActivity extends BaseNoMoveTitle {
    /**
     * 利用者情報
     *
     * @param insteadStr 置き換える文字列ID
     */
    protected void getUser(int insteadStr) {
        // Fetches the user record asynchronously. Subclasses see the result only through
        // getUserSuccess, and every failure ends in an error dialog that names the insteadStr
        // screen.
        HttpMethodsHitachiWeb.getInstance().wsGetUser(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseRes) {
                // The cast relies on wsGetUser delivering a ResGetUser; any other BaseResponse
                // type would throw ClassCastException here.
                ResGetUser resGetUser = (ResGetUser) baseRes;
                // Guava's Objects.equal is null-safe, so a missing status takes the error branch
                // instead of throwing.
                if (Objects.equal(resGetUser.getStatus(), "0")) {
                    getUserSuccess(resGetUser);
                } else {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008,
                            insteadStr);
                }
            }

            @Override
            public void onHttpError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,
                        insteadStr);
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,
                        insteadStr);
            }
        }, mActivity));
    }

    /**
     * Called only after a status of "0". Both implementations here write into a view, so that view
     * must be bound before the request returns.
     */
    protected abstract void getUserSuccess(ResGetUser resGetUser);
}
