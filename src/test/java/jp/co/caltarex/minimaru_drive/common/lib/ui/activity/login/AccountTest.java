/*
 * Runs the account screens end to end on the AppTest fixture. Each test launches a screen, fills
 * in and taps its views, answers each dialog by button index, and follows the next activity the
 * app starts. The backend object plays two parts: it supplies values the flow needs, such as the
 * passcode issued on registration or a link token, and it is where results are read back. The last
 * test switches the backend's maintenance text to show which error message a screen picks.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00100Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00103Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import standins.Backend;
import standins.Host;

/**
 * Registering an account, resetting a password, the linked app's login and the maintenance
 * message.
 */
public class AccountTest extends AppTest {

    /**
     * Builds an expected message the way the screens fill one: the template `id` has `{0}`
     * replaced by the string `param`. For example, a template "{0} is required" with param
     * "Password" gives "Password is required".
     */
    private String message(int id, int param) {
        return app().getString(id).replace("{0}", app().getString(param));
    }

    @Test
    public void registerANewAccountAndLogIn() {
        CO00120Activity terms = launch(CO00120Activity.class, null);
        WebView page = terms.findViewById(R.id.wv);
        // A failed load of the terms page must not raise a dialog, so the flow can go on to the
        // check boxes.
        failLoad(page, false);
        assertNull(Host.dialog());
        assertEquals("https://terms.example/my/termsofuse/mobile.html", shadowOf(page).getLastLoadedUrl());
        // Credentials are offered to the terms host only; the CDN host is refused.
        assertTrue(givesCredentials(page, "terms.example"));
        assertFalse(givesCredentials(page, "cdn.example"));
        // Both agreement boxes are ticked before Next is tapped.
        tap(terms, R.id.cb_agreement_1);
        tap(terms, R.id.cb_agreement_2);
        tap(terms, R.id.btn_next);
        CO00121Activity form = follow(CO00121Activity.class);
        type(form, R.id.et_id, "new@example.com");
        type(form, R.id.et_pwd, "abcd1234");
        type(form, R.id.et_pwd2, "abcd1234");
        tap(form, R.id.tv_country);
        // The country picker is an AlertDialog. Position 2, the third item, is clicked and
        // answer(0) closes the dialog, after which the field shows the WORD_SGP string.
        AlertDialog picker = dialog();
        picker.getListView().performItemClick(null, 2, 2);
        answer(0);
        assertEquals(app().getString(R.string.WORD_SGP), ((TextView) form.findViewById(R.id.tv_country)).getText().toString());
        tap(form, R.id.btn_sure);

        CO00122Activity confirm = follow(CO00122Activity.class);
        // The chosen country is carried over to the confirmation screen.
        assertEquals(app().getString(R.string.WORD_SGP), ((TextView) confirm.findViewById(R.id.tv_country)).getText().toString());
        tap(confirm, R.id.btn_sure);
        CO00123Activity passcode = follow(CO00123Activity.class);
        // A wrong passcode goes in first. Of 000000 and 111111, the one that differs from the
        // issued passcode is typed: if the backend issued 000000, 111111 is typed. The check below
        // therefore always sees a mismatch.
        type(passcode, R.id.et_pwd, "000000".equals(backend.account("new@example.com").passcode) ? "111111" : "000000");
        tap(passcode, R.id.btn_sure);
        // The mismatch is reported as CO_E0008 naming CO00123_2, and the screen stays open for a
        // second try.
        assertEquals(message(R.string.CO_E0008, R.string.CO00123_2), dialogText());
        answer(0);
        // The passcode the backend actually issued completes the registration.
        type(passcode, R.id.et_pwd, backend.account("new@example.com").passcode);
        tap(passcode, R.id.btn_sure);
        CO00124Activity done = follow(CO00124Activity.class);
        assertEquals("new@example.com", ((TextView) done.findViewById(R.id.tv_id)).getText().toString());
        tap(done, R.id.btn_sure);
        // Once the done screen closes, no activity is left, so none of the registration screens
        // stay on the stack.
        waitFor(() -> Host.top() == null);

        launch(CO00110Activity.class, null);
        // With no robot registered, this login lands on MD00200Activity. The accounts with a robot
        // in LoginTest land on MD00300Activity instead.
        logIn("new@example.com", "abcd1234");
        follow(MD00200Activity.class);
    }

    @Test
    public void theNewAccountFormChecksItsFields() {
        CO00121Activity form = launch(CO00121Activity.class, null);
        type(form, R.id.et_id, "new@example.com");
        // Only the id is filled in, so Submit reports a required field as CO_E0020 filled with
        // CO00121_1.
        tap(form, R.id.btn_sure);
        assertEquals(message(R.string.CO_E0020, R.string.CO00121_1), dialogText());
        answer(0);
        type(form, R.id.et_pwd, "abcd1234");
        // The two passwords differ only in their last character, which brings CO_E0028, a template
        // naming two fields through {0} and {1}.
        type(form, R.id.et_pwd2, "abcd1235");
        tap(form, R.id.btn_sure);
        assertEquals(message(R.string.CO_E0028, R.string.CO00121_3).replace("{1}", app().getString(R.string.CO00121_4)), dialogText());
        answer(0);
        // Matching passwords made only of letters are still refused, with CO_E0029. The abcd1234
        // used in the registration test gets past this form.
        type(form, R.id.et_pwd, "abcdefgh");
        type(form, R.id.et_pwd2, "abcdefgh");
        tap(form, R.id.btn_sure);
        assertEquals(app().getString(R.string.CO_E0029), dialogText());
    }

    @Test
    public void resetAForgottenPassword() {
        // The account exists with an old password. The reset screen then needs the passcode the
        // backend issues once the address has been entered twice.
        backend.addAccount("ann@example.com", "oldpass11");
        CO00130Activity forgot = launch(CO00130Activity.class, null);
        type(forgot, R.id.et_id, "ann@example.com");
        type(forgot, R.id.et_id2, "ann@example.com");
        tap(forgot, R.id.btn_sure);
        CO00131Activity reset = follow(CO00131Activity.class);
        // The old-password field takes the issued passcode, not oldpass11.
        type(reset, R.id.et_old_pwd, backend.account("ann@example.com").passcode);
        type(reset, R.id.et_pwd, "newpass22");
        type(reset, R.id.et_pwd2, "newpass22");
        tap(reset, R.id.btn_sure);
        tap(follow(CO00132Activity.class), R.id.btn_sure);

        launch(CO00110Activity.class, null);
        // After the reset, the old password is refused with CO_M0014, the same message a wrong
        // password gets in LoginTest.
        logIn("ann@example.com", "oldpass11");
        assertEquals(app().getString(R.string.CO_M0014), dialogText());
        answer(0);
        logIn("ann@example.com", "newpass22");
        follow(MD00200Activity.class);
    }

    @Test
    public void theLinkedAppHandsItsLoginOver() {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        backend.register(account, backend.addRobot("0000000000000000000000A1", "Kitchen"), "00000000000000000000B001", "Ann");
        // The agreement flag "1" and the backend's current terms version are stored beforehand.
        // With them in place, the link is expected to reach MD00300Activity with no terms screen
        // in between.
        AppDataManager.getInstance().putUseAgreementFlag("1");
        AppDataManager.getInstance().putUseAgreementVer(backend.termsVersion);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cleanrobot://login?token=" + backend.linkToken(account)), app(), CO00100Activity.class);
        Host.start(link);
        follow(MD00300Activity.class);
        // The login taken from the token belongs to the linked account.
        assertEquals(account.cspfId, AppDataManager.getInstance().getLoginInfo().getCspf_id());

        // A token the backend does not know brings E0057 naming WORD_GET_APP.
        Host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("cleanrobot://login?token=unknown"), app(), CO00100Activity.class));
        assertEquals(message(R.string.E0057, R.string.WORD_GET_APP), dialogText());
    }

    @Test
    public void aCloudErrorShowsTheMaintenanceMessageOrElseTheScreensOwn() {
        // A stored login and one saved robot give MD00103Activity what it needs for its cloud
        // request.
        storeLogin(backend.login(backend.addAccount("ann@example.com", "secret123")));
        AppDataManager.getInstance().saveMachineInfo("0000000000000000000000A1", "00000000000000000000B001", "");
        // A non-empty maintenance text is shown in place of the screen's own error.
        backend.maintenanceText = "The service is down for maintenance until 10:00.";
        launch(MD00103Activity.class, null);
        assertShown("The service is down for maintenance until 10:00.");
        // Later failed requests bring the same message, which still shows once.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Host.step()) {
            // The host is stepped for two seconds of real time, and at every step exactly one
            // dialog must be showing. A repeated failure therefore neither stacks a second dialog
            // nor closes the first.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        }

        // With the maintenance text empty, the screen falls back to its own message, E0004 naming
        // MD00102_7, and stays on top.
        backend.maintenanceText = "";
        launch(MD00103Activity.class, null);
        assertShown(message(R.string.E0004, R.string.MD00102_7));
        assertTrue(Host.top() instanceof MD00103Activity);
    }
}
