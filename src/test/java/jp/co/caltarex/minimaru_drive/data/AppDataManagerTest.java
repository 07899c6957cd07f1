package jp.co.caltarex.minimaru_drive.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.UdpKey;

/**
 * The login and the robots as the screens store and read them, in the database the application
 * opens.
 */
public class AppDataManagerTest extends AppTest {

    private static final String KEY_HEX = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";
    private static final String IV_HEX = "0f0e0d0c0b0a09080706050403020100";

    @Test
    public void loginAndRobotsRoundTrip() {
        AppDataManager data = AppDataManager.getInstance();
        assertNull(data.getLoginInfo().getCspf_id());

        LoginInfo login = new LoginInfo();
        login.setCspf_id("C1");
        login.setCkdn_key(KEY_HEX);
        login.setCkdn_iv(IV_HEX);
        login.setUdpKeys("R1," + KEY_HEX + "," + IV_HEX);
        data.putLoginInfo(login);

        LoginInfo stored = data.getLoginInfo();
        assertEquals("C1", stored.getCspf_id());
        assertEquals(32, stored.getCkdn_key().length);
        assertEquals(16, stored.getCkdn_iv().length);

        // The key that came with the login is there before the robot is synced, and stays after.
        assertEquals(16, data.getMachineUdpKey("R1").getDeviceIv().length);
        data.saveMachineInfo("R1", "A1", "home");
        UdpKey key = data.getMachineUdpKey("R1");
        assertArrayEquals(stored.getCkdn_key(), key.getDeviceKey());

        // A robot saved by its product id is found under its legacy column names too.
        MachineInfo byLegacyName = app().getDaoSession().getMachineInfoDao()
                .queryRaw("where DEVICE_ID = ? and MINIMARU_ID = ?", "A1", "R1").get(0);
        assertEquals("home", byLegacyName.getSsid());
        assertEquals("A1", data.getMachineInfo("R1").getMobileId());

        data.deleteMachineInfo("R1");
        assertNull(data.getAllMachineInfo());
    }
}
