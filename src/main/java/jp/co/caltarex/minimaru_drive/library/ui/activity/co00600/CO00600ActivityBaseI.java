package jp.co.caltarex.minimaru_drive.library.ui.activity.co00600;

import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;

/**
 * 利用規約画面
 */
interface CO00600ActivityBaseI {
    /**
     * handle one product
     *
     * @param deviceInfo device info
     */
    void onOneProduct(DevInfo deviceInfo);
}
