package standins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;

/**
 * The start: the stand-ins up, then the app launched from its launcher as a phone does, and the
 * screen it reaches printed. The setting "state" chooses what the phone and the servers hold:
 * fresh (a new install), none, one or several (an account logged in, with that many robots).
 * Run with: mvn -q test -Dtest=Start -Dstate=one
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        String state = System.getProperty("state", "fresh");
        if (!"fresh".equals(state)) {
            Backend.Account account = backend.addAccount("user@example.com", "password1");
            int robots = "one".equals(state) ? 1 : "several".equals(state) ? 2 : 0;
            for (int i = 1; i <= robots; i++) {
                backend.register(account, backend.addRobot(String.format("0000000000000000000000%02X", i), "Robot " + i),
                        String.format("00000000000000000000B0%02X", i), "User");
            }
            Backend.Login login = backend.login(account);
            LoginInfo info = new LoginInfo();
            info.setCspf_id(account.cspfId);
            info.setLogin_datetime(login.loginDatetime);
            info.setToken(login.token);
            info.setCkdn_key(login.ckdnKey);
            info.setCkdn_iv(login.ckdnIv);
            AppDataManager.getInstance().putLoginInfo(info);
            AppDataManager.getInstance().putUseAgreementFlag("1");
            AppDataManager.getInstance().putUseAgreementVer(backend.termsVersion);
        }
        Host.start(Host.launcher());
        Host.run(Long.getLong("seconds", 8) * 1000);
        System.out.println("=== " + Host.screen());
    }
}
