package jp.co.caltarex.minimaru_drive.data.http.observer;

import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;

/**
 * IOnObserverListener用interface.
 */
public interface IOnObserverListener<T extends BaseResponse> {
    /**
     * 成功処理.
     *
     * @param response CGIレスポンス
     */
    void onNext(T response);

    /**
     * ネットワークエラー処理.
     *
     * @param exception 例外
     */
    void onNetworkError(Throwable exception);

    /**
     * HTTPエラー処理.
     *
     * @param exception 例外
     */
    void onHttpError(Throwable exception);
}
