/*
 * Runs the member menu flows from CO00800Activity, each test starting logged in through the
 * @Before method. Each change is checked by its effect. A changed address or password must log in
 * from the login screen and reach MD00200Activity. Withdrawal must remove the account from the
 * backend and the stored login from the device.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;
import standins.Backend;

/**
 * The member menu: changing the e-mail address or the password, and withdrawing.
 */
public class MemberTest extends AppTest {

    /**
     * Set before each test by loggedIn. The passcode the backend issues for confirmations is read
     * from it.
     */
    private Backend.Account account;

    @Before
    public void loggedIn() {
        account = backend.addAccount("ann@example.com", "secret123");
        storeLogin(backend.login(account));
    }

    /**
     * Logs in, then requires the home screen that an account with no robot reaches.
     */
    private void logsIn(String email, String password) {
        logIn(email, password);
        follow(MD00200Activity.class);
    }

    @Test
    public void changeTheEmailAddress() {
        // Row ll2 opens the address change.
        tap(launch(CO00800Activity.class, null), R.id.ll2);
        CO00810Activity change = follow(CO00810Activity.class);
        // The current address shows up some time after the screen opens, so the test waits for the
        // field instead of reading it at once.
        waitFor(() -> "ann@example.com".equals(((TextView) change.findViewById(R.id.tv_id)).getText().toString()));
        type(change, R.id.et_id, "ann2@example.com");
        type(change, R.id.et_id2, "ann2@example.com");
        tap(change, R.id.btn_sure);
        CO00811Activity passcode = follow(CO00811Activity.class);
        // The confirmation passcode is the one the backend issued to the account for this change.
        type(passcode, R.id.et_pwd, account.passcode);
        tap(passcode, R.id.btn_sure);
        tap(follow(CO00812Activity.class), R.id.btn_sure);
        // The new address must log in with the unchanged password.
        logsIn("ann2@example.com", "secret123");
    }

    @Test
    public void changeThePassword() {
        // Row ll3 opens the password change. The old password must be the current one.
        tap(launch(CO00800Activity.class, null), R.id.ll3);
        CO00820Activity change = follow(CO00820Activity.class);
        type(change, R.id.et_old_pwd, "secret123");
        type(change, R.id.et_pwd, "secret456");
        type(change, R.id.et_pwd2, "secret456");
        tap(change, R.id.btn_sure);
        CO00821Activity done = follow(CO00821Activity.class);
        // The done screen fills in the account's address some time after it opens.
        waitFor(() -> "ann@example.com".equals(((TextView) done.findViewById(R.id.tv_id)).getText().toString()));
        tap(done, R.id.btn_sure);
        // Only the new password is tried, and it must reach home.
        logsIn("ann@example.com", "secret456");
    }

    @Test
    public void withdraw() {
        // Row ll4 starts the withdrawal. Its screen's button brings the CO_M0015 dialog, and
        // answer(0) confirms it.
        tap(launch(CO00800Activity.class, null), R.id.ll4);
        tap(follow(CO00830Activity.class), R.id.btn_sure);
        assertEquals(app().getString(R.string.CO_M0015), dialogText());
        answer(0);
        follow(CO00110Activity.class);
        // The withdrawal removes the account on the backend and clears the login stored on the
        // device.
        assertNull(backend.account("ann@example.com"));
        assertNull(AppDataManager.getInstance().getLoginInfo().getCspf_id());
    }
}
