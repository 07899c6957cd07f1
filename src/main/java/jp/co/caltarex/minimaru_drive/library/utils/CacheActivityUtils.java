/*
 * Collects activities through addActivity, skipping any already held. finishActivity finishes each
 * one not already finishing, then empties the list for the next run.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one wizard (the steps of pairing), to close them all at once.
 */
public final class CacheActivityUtils {

    /**
     * Holds strong references until finishActivity runs.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private CacheActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void addActivity(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static void finishActivity() {
        for (Activity activity : ACTIVITIES) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
