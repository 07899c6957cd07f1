/*
 * Hooks the splash chain calls to open one device or none, and to stop before the agreement check.
 */
package jp.co.caltarex.minimaru_drive.library.ui.activity.co00100;

import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;

interface CO00100ActivityBaseI {

    void onOneProduct(DevInfo productInfo);

    void onNoProduct();

    Boolean hasToGetJsonData();
}
