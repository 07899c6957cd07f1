package jp.co.caltarex.minimaru_drive.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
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
        Field prefix = MD00204Activity.class.getDeclaredField("CHECK_SSID_PREFIX2");
        prefix.setAccessible(true);
        return prefix.get(null) + "5A1C";
    }

    @Test
    public void pairANewRobot() throws Exception {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        storeLogin(backend.login(account));
        Robot robot = backend.addRobot("0000000000000000000000C1", "Robot");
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
        Host.network(robotWifi(), RobotDevice.ADDRESS);
        follow(MD00205Activity.class);
        waitFor(() -> robot.online, 30);
        Host.network("HomeNet", RobotDevice.ADDRESS);
        waitFor(() -> Host.top() instanceof MD00206Activity, 30);
        MD00206Activity names = (MD00206Activity) Host.top();
        type(names, R.id.et_nickname, "Kitchen");
        tap(names, R.id.btn_end);
        follow(MD00300Activity.class);

        assertEquals("wifi-pass", robot.wifiPassword);
        assertEquals("Kitchen", robot.name);
        String phone = app().getAppSrc();
        assertEquals(account.cspfId, backend.registration(phone).hid);
        assertArrayEquals(RSACryptUtils.hexStr2Bytes(robot.keyHex), AppDataManager.getInstance().getMachineUdpKey(robot.id).getDeviceKey());
    }
}
