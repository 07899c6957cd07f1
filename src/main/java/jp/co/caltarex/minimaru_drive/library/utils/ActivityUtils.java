/*
 * register hooks the lifecycle callbacks that keep ACTIVITIES ordered by last create or resume,
 * and RESUMED as the set of activities between resume and pause. getTopActivity reads ACTIVITIES
 * from its newest end, and startActivity uses the result as the context it starts from. Until
 * register has run, both collections stay empty, so starts fall back to the application context in
 * a new task and applicationInForeground reports false.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Starts activities from anywhere (from the top activity when there is one, else as a new task)
 * and keeps the app's live activities, the last resumed on top, to tell which is shown and
 * whether the app is in front.
 */
public final class ActivityUtils {

    /**
     * Ordered oldest to newest; each add first removes the activity, so it is listed at most once.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Non-empty only while some activity is resumed, which is what applicationInForeground reads.
     */
    private static final Set<Activity> RESUMED = new HashSet<>();

    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Called once by the application.
     */
    public static void register(Application app) {
        // Clearing drops entries kept by an earlier register call.
        ACTIVITIES.clear();
        RESUMED.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                RESUMED.add(activity);
                // Moving the resumed activity to the end keeps the one last shown on top: going
                // back to A from B makes A newest again.
                ACTIVITIES.remove(activity);
                ACTIVITIES.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                RESUMED.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only destruction removes an entry, so a stopped activity stays listed and can
                // still be returned as top.
                ACTIVITIES.remove(activity);
            }
        });
    }

    public static Activity getTopActivity() {
        // Skips activities that called finish but are not yet destroyed: with [A, B] and B
        // finishing, the result is A.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (!ACTIVITIES.get(i).isFinishing()) {
                return ACTIVITIES.get(i);
            }
        }
        return null;
    }

    public static boolean applicationInForeground() {
        return !RESUMED.isEmpty();
    }

    public static void startActivity(Class<?> cls) {
        startActivity(null, cls);
    }

    public static void startActivity(Bundle extras, Class<?> cls) {
        // With no live activity, the application context is used; starting an activity from it
        // needs FLAG_ACTIVITY_NEW_TASK, added below.
        Context context = getTopActivity() == null ? Utils.getApp() : getTopActivity();
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(String pkg, String cls) {
        try {
            // The class is looked up by its full name; pkg only appears in the log line.
            startActivity(null, Class.forName(cls));
        } catch (ClassNotFoundException e) {
            // A missing class is logged, and nothing is started.
            LogUtils.e(pkg + "/" + cls + " not found");
        }
    }
}
