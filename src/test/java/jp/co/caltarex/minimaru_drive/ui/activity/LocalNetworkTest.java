/*
 * Runs the app against a RobotDevice that answers on the local network. Host.network moves the
 * phone between the home network, the robot's own access point and no network at all. The tests
 * cover pairing through MD00200 to MD00206, a pairing where nothing answers, the home screen
 * moving from UDP to the cloud when the network drops, LocalService's polling timer, and pushes
 * from MyFirebaseMessagingService. Private fields such as CHECK_SSID_PREFIX2 and
 * LocalService.timer are read by reflection.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.library.service.service.LocalService;
import jp.co.caltarex.minimaru_drive.library.service.service.MyFirebaseMessagingService;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00100Activity;
import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;
import standins.Backend;
import standins.Host;
import standins.Robot;
import standins.RobotDevice;

/**
 * The robot on the local network: pairing a new one, its status and control over UDP, push
 * notices and a change of network.
 */
public class LocalNetworkTest extends AppTest {

    private static String robotWifi() throws Exception {
        // Reads the private static SSID prefix of MD00204Activity. Appending a suffix gives a
        // network name the pairing screen treats as the robot's.
        Field prefix = MD00204Activity.class.getDeclaredField("CHECK_SSID_PREFIX2");
        prefix.setAccessible(true);
        return prefix.get(null) + "5A1C";
    }

    @Test
    public void pairANewRobot() throws Exception {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        storeLogin(backend.login(account));
        Robot robot = backend.addRobot("0000000000000000000000C1", "Robot");
        // The robot starts offline, so only the pairing can bring it online. RobotDevice answers
        // at ADDRESS.
        robot.online = false;
        RobotDevice.start(backend, robot);
        Host.network("HomeNet", RobotDevice.ADDRESS);

        launch(MD00200Activity.class, null);
        MD00201Activity ssid = follow(MD00201Activity.class);
        assertEquals("HomeNet", ((android.widget.TextView) ssid.findViewById(R.id.et_ssid)).getText().toString());
        tap(ssid, R.id.btn_next);
        MD00202Activity password = follow(MD00202Activity.class);
        type(password, R.id.et_pwd, "wifi-pass");
        tap(password, R.id.btn_next);
        tap(follow(MD00203Activity.class), R.id.btn_next);
        follow(MD00204Activity.class);
        // Joining the robot's network moves the pairing on to MD00205Activity, which hands the
        // home Wi-Fi settings to the robot. Longer wait limits are given for these steps.
        Host.network(robotWifi(), RobotDevice.ADDRESS);
        follow(MD00205Activity.class);
        waitFor(() -> robot.online, 30);
        // Back on the home network, the app finds the robot and moves on to naming it.
        Host.network("HomeNet", RobotDevice.ADDRESS);
        waitFor(() -> Host.top() instanceof MD00206Activity, 30);
        MD00206Activity names = (MD00206Activity) Host.top();
        type(names, R.id.et_nickname, "Kitchen");
        tap(names, R.id.btn_end);
        follow(MD00300Activity.class);

        // The Wi-Fi password and the nickname reached the robot. The phone's registration carries
        // the account's cspfId. The stored UDP key equals the robot's keyHex.
        assertEquals("wifi-pass", robot.wifiPassword);
        assertEquals("Kitchen", robot.name);
        String phone = app().getAppSrc();
        assertEquals(account.cspfId, backend.registration(phone).hid);
        assertArrayEquals(RSACryptUtils.hexStr2Bytes(robot.keyHex), AppDataManager.getInstance().getMachineUdpKey(robot.id).getDeviceKey());
    }

    @Test
    public void aRobotThatDoesNotAnswerIsReportedAndPairingStartsAgain() throws Exception {
        storeLogin(backend.login(backend.addAccount("ann@example.com", "secret123")));
        // Started with a null robot, the device answers nothing, so after waiting the screen shows
        // E0006. Button 0 restarts the pairing.
        RobotDevice.start(backend, null);
        Host.network("HomeNet", RobotDevice.ADDRESS);
        Intent intent = new Intent(app(), MD00205Activity.class).putExtra("ssid", "HomeNet").putExtra("password", "wifi-pass")
                .putExtra("security", "0");
        launch(MD00205Activity.class, intent);
        waitFor(() -> Host.dialog() != null, 40);
        assertEquals(app().getString(R.string.E0006), dialogText());
        answer(0);
        // Back at the start of pairing, which on Wi-Fi goes on to the network's name.
        follow(MD00201Activity.class);
    }

    /**
     * Compares drawables by ConstantState, since each load gives a new Drawable instance.
     */
    private boolean showing(View view, int drawable) {
        return view.getBackground().getConstantState() == app().getDrawable(drawable).getConstantState();
    }

    @Test
    public void atHomeTheRobotIsWatchedAndDrivenOverUdpAndAwayOverTheCloud() throws Exception {
        loggedInWithRobot();
        RobotDevice.start(backend, robot);
        Host.network("HomeNet", RobotDevice.ADDRESS);
        Intent intent = new Intent(app(), MD00300Activity.class).putExtra("minimaru_id", ROBOT).putExtra("device_id", PHONE);
        MD00300Activity home = launch(MD00300Activity.class, intent);
        // Net status 0, the robot's IP found at the device address, and a first MOVEINF status
        // mark the local connection as up.
        waitFor(() -> app().getNetStatus() == 0 && RobotDevice.ADDRESS.equals(app().getProductIpAddr()) && app().getDataMoveInf() != null);
        View start = home.findViewById(R.id.btn_start);
        // The search over, its progress dialog gone, as a user waits before tapping.
        waitFor(() -> Host.dialog() == null && start.isEnabled() && home.findViewById(R.id.btn_before).isEnabled()
                && showing(start, R.drawable.mini_btn_start_act));
        tap(home, R.id.btn_start);
        // The start over UDP sets runStatus 2, and both the button and the status icon turn to
        // running.
        waitFor(() -> robot.runStatus == 2 && showing(start, R.drawable.mini_btn_stop_act));
        waitFor(() -> showing(home.findViewById(R.id.btn_status), R.drawable.mini_ico_run));

        // Leaving home: the network callback makes the service and the screen look again.
        Host.network(null, null);
        // With no network the status becomes 1 and btn_before is disabled. The next start tap goes
        // through the cloud and stops the running robot, back to runStatus 0.
        waitFor(() -> app().getNetStatus() == 1 && !home.findViewById(R.id.btn_before).isEnabled());
        tap(home, R.id.btn_start);
        waitFor(() -> robot.runStatus == 0 && showing(start, R.drawable.mini_btn_start_act));
    }

    @Test
    public void stoppingTheServiceWhileAnAnswerIsAwaitedStopsThePolling() throws Exception {
        loggedInWithRobot();
        RobotDevice device = RobotDevice.start(backend, robot);
        Host.network("HomeNet", RobotDevice.ADDRESS);
        Intent intent = new Intent(app(), MD00300Activity.class).putExtra("minimaru_id", ROBOT).putExtra("device_id", PHONE);
        launch(MD00300Activity.class, intent);
        waitFor(() -> app().getNetStatus() == 0 && app().getDataMoveInf() != null);
        // A static field of LocalService: null means no polling is scheduled.
        Field timer = LocalService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // The robot falls silent: the service asks again, its timer stopped, and waits.
        device.robot = null;
        waitFor(() -> {
            try {
                return timer.get(null) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // As leaving home does.
        app().stopService(new Intent(app(), LocalService.class));
        // Host.step lets the stop take effect. The robot then answers again while 4000 ms run, and
        // the timer must stay null, so a late answer does not restart the polling.
        Host.step();
        device.robot = robot;
        Host.run(4000);
        assertNull(timer.get(null));
    }

    @Test
    public void aPushShowsAsAToastInFrontOrElseAsANotificationThatOpensTheApp() {
        // With no activity in front, the push becomes one notification whose content intent starts
        // CO00100Activity.
        Intent push = new Intent(app(), MyFirebaseMessagingService.class).putExtra("title", "Done").putExtra("body", "Cleaning finished.");
        app().startService(push);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Cleaning finished.", shadowOf(notification).getContentText().toString());
        Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Host.top() instanceof CO00100Activity);

        // With MD00700Activity in front, the same push shows as a toast instead, and the
        // notification count stays at 1.
        launch(MD00700Activity.class, null);
        app().startService(push);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        assertEquals("Cleaning finished.", ((TextView) toasts.get(toasts.size() - 1).getView()).getText().toString());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
