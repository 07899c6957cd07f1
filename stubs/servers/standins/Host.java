package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Stand-in for the phone's system, which Robolectric plays only in part: it keeps the app's
 * activities as a back stack, starts the activity and the services that the app asks for, answers
 * the permission prompts (granting them), and lets time pass on the main looper.
 */
public final class Host {

    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** For each activity of the stack started for a result: the activity that asked, and the code. */
    private static final Map<Activity, Object[]> CALLERS = new HashMap<>();
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static Application sApp;
    private static Object sAnsweredRequest;
    private static boolean sOnWifi;
    private static long sLastStep;

    private Host() {
    }

    private static Application app() {
        if (sApp != RuntimeEnvironment.getApplication()) {
            end();
            sApp = RuntimeEnvironment.getApplication();
        }
        return sApp;
    }

    /**
     * Switches the phone off: its services and screens are ended, and what they still had on the
     * way is given the time to land (UDP waits two seconds), unhandled, before the next phone.
     */
    public static void end() {
        for (ServiceController<? extends Service> service : SERVICES.values()) {
            end(service::destroy);
        }
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> activity = STACK.get(i);
            end(() -> activity.pause().stop().destroy());
        }
        STACK.clear();
        CALLERS.clear();
        SERVICES.clear();
        try {
            Thread.sleep(sOnWifi ? 2200 : 200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sOnWifi = false;
    }

    private static void end(Runnable lifecycle) {
        try {
            lifecycle.run();
        } catch (RuntimeException e) {
            // Already ended.
        }
    }

    /** The intent that the manifest's MAIN/LAUNCHER activity is started with. */
    public static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Starts an activity over the one on top, which is paused. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        app();
        try {
            boolean paused = !STACK.isEmpty() && !top().isFinishing();
            if (paused) {
                STACK.get(STACK.size() - 1).pause().stop();
            }
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
            if (controller.get().isFinishing()) {
                // As on a phone, an activity that finishes in onCreate is destroyed straight away.
                controller.destroy();
                if (paused) {
                    STACK.get(STACK.size() - 1).restart().resume();
                }
                return controller.get();
            }
            controller.start().postCreate(null).resume().visible();
            STACK.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top of the back stack. */
    public static Activity top() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).get();
    }

    /** Lets the app run for a real time in milliseconds. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * One turn of the system: the main looper's clock brought up to real time (its work done), then
     * what the app asked for.
     */
    public static void step() {
        Application app = app();
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, Math.min(now - sLastStep, 500))));
        sLastStep = now;
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request != null && request != sAnsweredRequest) {
            sAnsweredRequest = request;
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        if (started != null && started.intent == intent) {
            shadowOf(top).getNextStartedActivityForResult();
        }
        if (intent != null && intent.getComponent() != null
                && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            Activity next = start(intent);
            if (started != null && started.intent == intent && started.requestCode >= 0) {
                CALLERS.put(next, new Object[]{top, started.requestCode});
            }
        }
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity activity = STACK.get(i).get();
            if (activity.isFinishing()) {
                boolean wasTop = i == STACK.size() - 1;
                STACK.remove(i).pause().stop().destroy();
                Object[] caller = CALLERS.remove(activity);
                if (caller != null) {
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                if (wasTop && !STACK.isEmpty()) {
                    STACK.get(STACK.size() - 1).restart().resume();
                }
            }
        }
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            String name = service.getComponent().getClassName();
            if (!SERVICES.containsKey(name)) {
                SERVICES.put(name, Robolectric.buildService(serviceClass(name), service).create());
            }
            SERVICES.get(name).withIntent(service).startCommand(0, 1);
        }
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = SERVICES.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the phone on a Wi-Fi network (or, with a null name, on the mobile network): its name,
     * and an address whose broadcast is the given one; the app's network callbacks hear of it.
     */
    public static void network(String ssid, String broadcast) {
        sOnWifi |= ssid != null;
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ssid == null ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app().getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
        if (broadcast != null) {
            byte[] quads = new InetSocketAddress(broadcast, 0).getAddress().getAddress();
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = (quads[0] & 0xFF) | (quads[1] & 0xFF) << 8 | (quads[2] & 0xFF) << 16 | (quads[3] & 0xFF) << 24;
            dhcp.netmask = -1;
            shadowOf(wifi).setDhcpInfo(dhcp);
        }
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(null);
        }
    }

    /** The dialog shown on top, if any. */
    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The screen on top: its class and the texts a user sees, then those of a dialog over it. */
    public static String screen() {
        StringBuilder out = new StringBuilder(top() == null ? "(no screen)" : top().getClass().getSimpleName());
        if (top() != null) {
            texts(top().getWindow().getDecorView(), out);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("\n[dialog]");
            if (dialog instanceof AlertDialog && shadowOf((AlertDialog) dialog).getMessage() != null) {
                out.append("\n  ").append(shadowOf((AlertDialog) dialog).getMessage());
            }
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
