package jp.co.caltarex.minimaru_drive.ui.fragment;

import jp.co.caltarex.minimaru_drive.entity.http.dto.DataStatus;

/**
 * 予約情報更新インターフェース
 *
 */
public interface IMoveInfUpdateUi {
    /**
     * 本体から予約情報が来ると画面更新
     *
     * @param dataStatus 予約情報
     * @param isFirstReceiveData true：初回受信、false：非初回回
     */
    void updateUiOutside(DataStatus dataStatus, Boolean isFirstReceiveData);
}
