package jp.co.caltarex.minimaru_drive.library.uiset;

import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.library.ui.activity.co00100.CO00100ActivityBase;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;

/**
 * The launcher: the splash and start-up chain, ending on the home screen of the one robot or on
 * adding a robot.
 */
public class CO00100Activity extends CO00100ActivityBase {

    @Override
    public void onOneProduct(DevInfo productInfo) {
        CO00600Activity.openHome(this, productInfo);
    }

    @Override
    public void onNoProduct() {
        ActivityUtils.startActivity(MD00200Activity.class);
        finish();
    }

    @Override
    public Boolean hasToGetJsonData() {
        return false;
    }
}
