/*
 * Covers the login screen and what a successful login leaves in local storage. It also covers the
 * terms screens that come between login and home when the account's agreement code is "2", both
 * ways to log out, and a login the backend reports as no longer valid. The tests share the account
 * field set by accountWithRobot, which also registers one robot under a mobile id so the login has
 * a machine to store. Every logout path ends in assertLoggedOut, which checks the stored login,
 * the machine table and the push token the backend holds for the robot's registration.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support.CO00800Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00700Activity;
import standins.Backend;
import standins.Host;

/**
 * Logging in, with the terms still to agree or not, logging out, and the login check while the
 * app is in use.
 */
public class LoginTest extends AppTest {

    /**
     * Set only by accountWithRobot, so tests that read account.cspfId or change the account's
     * codes must call that first.
     */
    private Backend.Account account;

    /**
     * Adds the account, registers robot …A1 to it under mobile id …B001 with user name Ann, then
     * keeps the account and returns it.
     */
    private Backend.Account accountWithRobot() {
        account = backend.addAccount("ann@example.com", "secret123");
        backend.register(account, backend.addRobot("0000000000000000000000A1", "Kitchen"), "00000000000000000000B001", "Ann");
        return account;
    }

    @Test
    public void aLoginIsStoredWithItsKeysAndOpensHome() {
        accountWithRobot();
        launch(CO00110Activity.class, null);
        logIn("ann@example.com", "secret123");
        follow(MD00300Activity.class);
        // Keys arrive as hex text and are stored as bytes. The login key reads back as 32 bytes,
        // which are the 64 hex characters HttpMethodsTest sees on the wire.
        assertEquals(account.cspfId, AppDataManager.getInstance().getLoginInfo().getCspf_id());
        assertEquals(32, AppDataManager.getInstance().getLoginInfo().getCkdn_key().length);
        // The robot is stored under its product id, together with the mobile id from its
        // registration and a 16-byte IV of its own.
        assertEquals("00000000000000000000B001", AppDataManager.getInstance().getMachineInfo("0000000000000000000000A1").getMobileId());
        assertEquals(16, AppDataManager.getInstance().getMachineUdpKey("0000000000000000000000A1").getDeviceIv().length);
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() {
        accountWithRobot();
        launch(CO00110Activity.class, null);
        // An empty password is refused before any request, as CO_E0020 filled with CO00110_1.
        logIn("ann@example.com", "");
        assertEquals(app().getString(R.string.CO_E0020).replace("{0}", app().getString(R.string.CO00110_1)), dialogText());
        answer(0);
        // A wrong password brings CO_M0014 and leaves no login stored.
        logIn("ann@example.com", "wrong-pass1");
        assertEquals(app().getString(R.string.CO_M0014), dialogText());
        assertNull(AppDataManager.getInstance().getLoginInfo().getCspf_id());
    }

    @Test
    public void termsStillToAgreeComeFirstAndLeaveNoLoginScreenBehind() {
        // Agreement code "2" sends the login through CO00111Activity and CO00112Activity before
        // home.
        accountWithRobot().agreeCd = "2";
        launch(CO00110Activity.class, null);
        logIn("ann@example.com", "secret123");
        tap(follow(CO00111Activity.class), R.id.btn_next);
        CO00112Activity agree = follow(CO00112Activity.class);
        // Next stays disabled until the agreement box is ticked.
        assertFalse(agree.findViewById(R.id.btn_next).isEnabled());
        tap(agree, R.id.cb_agreement_1);
        tap(agree, R.id.btn_next);
        // Finishing home must leave no activity behind, so neither the login screen nor the terms
        // screens were kept under it.
        follow(MD00300Activity.class).finish();
        waitFor(() -> Host.top() == null);
        // Agreeing sets the account's code on the backend to "1".
        assertEquals("1", account.agreeCd);
        assertEquals(account.cspfId, AppDataManager.getInstance().getLoginInfo().getCspf_id());
    }

    private void assertLoggedOut() {
        // The login screen must come up first. The data checks follow in the waits below.
        follow(CO00110Activity.class);
        // The login is cleared when the push token's answer comes, which may follow the screen.
        waitFor(() -> AppDataManager.getInstance().getLoginInfo().getCspf_id() == null
                && app().getDaoSession().getMachineInfoDao().loadAll().isEmpty());
        // The token becomes the empty string. logOutFromTheDrawer first waits for it to be
        // non-null, so the empty string shows that the logout cleared it.
        waitFor(() -> "".equals(backend.registration("00000000000000000000B001").pushToken));
    }

    @Test
    public void logOutFromTheDrawer() {
        accountWithRobot();
        launch(CO00110Activity.class, null);
        logIn("ann@example.com", "secret123");
        MD00300Activity home = follow(MD00300Activity.class);
        // The test waits until the app source is the robot's mobile id and the backend holds a
        // push token, so the logout has a token to clear.
        waitFor(() -> "00000000000000000000B001".equals(app().getAppSrc()) && backend.registration("00000000000000000000B001").pushToken != null);
        ((ViewGroup) home.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // Clicking the toolbar's first child must open the drawer.
        View drawer = home.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        ArrayList<View> items = new ArrayList<>();
        // The "Log out" entry is found by its text, and its parent row takes the click.
        drawer.findViewsWithText(items, "Log out", View.FIND_VIEWS_WITH_TEXT);
        ((View) items.get(0).getParent()).performClick();
        // M0069 asks for confirmation, and answer(0) goes ahead with the logout.
        assertEquals(app().getString(R.string.M0069), dialogText());
        answer(0);
        assertLoggedOut();
    }

    @Test
    public void logOutFromTheMemberMenu() {
        accountWithRobot();
        // The login, the robot and the app source are set directly rather than through the login
        // screen, so that only the member menu's logout is exercised. Row ll1 starts it, and
        // answer(0) confirms.
        storeLogin(backend.login(account));
        AppDataManager.getInstance().saveMachineInfo("0000000000000000000000A1", "00000000000000000000B001", "");
        app().setAppSrc("00000000000000000000B001");
        tap(launch(CO00800Activity.class, null), R.id.ll1);
        answer(0);
        assertLoggedOut();
    }

    @Test
    public void aLoginNoLongerValidIsEndedWhileTheAppIsInUse() {
        accountWithRobot();
        storeLogin(backend.login(account));
        app().setAppSrc("00000000000000000000B001");
        // Setting the account's login check status to "1" makes opening MD00700Activity bring up
        // CO_M0001. Once that is answered, the full logout follows.
        account.loginCheckStatus = "1";
        launch(MD00700Activity.class, null);
        assertEquals(app().getString(R.string.CO_M0001), dialogText());
        answer(0);
        assertLoggedOut();
    }
}
