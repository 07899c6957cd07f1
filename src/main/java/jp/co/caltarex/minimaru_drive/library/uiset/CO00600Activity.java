package jp.co.caltarex.minimaru_drive.library.uiset;

import android.app.Activity;
import android.os.Bundle;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.ui.activity.co00600.CO00600ActivityBase;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;

/**
 * The terms of use: to agree to at the start, or to read from the drawer.
 */
public class CO00600Activity extends CO00600ActivityBase {

    @Override
    public void onOneProduct(DevInfo deviceInfo) {
        openHome(this, deviceInfo);
    }

    /**
     * Makes the robot the one operated and opens its home screen in place of the given one.
     */
    static void openHome(Activity from, DevInfo devInfo) {
        ((MyApplication) from.getApplication()).setAppSrc(devInfo.getSrc());
        ((MyApplication) from.getApplication()).setAppDst(devInfo.getDst());
        Bundle bundle = new Bundle();
        bundle.putString("minimaru_id", devInfo.getDst());
        bundle.putString("device_id", devInfo.getSrc());
        bundle.putString("nickname", devInfo.getNickName());
        ActivityUtils.startActivity(bundle, ConstantCo.HOME_UI_CLASS);
        from.finish();
    }
}
