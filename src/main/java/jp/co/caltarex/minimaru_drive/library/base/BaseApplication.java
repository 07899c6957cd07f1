package jp.co.caltarex.minimaru_drive.library.base;

import android.app.Application;

import jp.co.caltarex.base_appliance_app.utils.CoUtils;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;

/**
 * The application base: keeps the running instance for static access, hands it to the web view
 * library, and tracks the activities.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        CoUtils.init(this);
        ActivityUtils.register(this);
    }
}
