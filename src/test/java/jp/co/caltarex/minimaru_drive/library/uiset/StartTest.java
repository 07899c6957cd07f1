/*
 * Drives the app's start from the launcher through Host and checks where each start lands: the
 * terms screen, login, the robot screens or a dialog. Each test first seeds the shared backend and
 * AppDataManager, then calls Host.start and follows the activity that comes up. loggedIn sets up
 * an account whose terms are already agreed, so later starts go past the terms screen. Between
 * starts the tests change the backend's termsVersion, newestAppVersion and notices to choose which
 * dialog the start shows.
 */
package jp.co.caltarex.minimaru_drive.library.uiset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00101Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00102Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00200Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00700Activity;
import standins.Backend;
import standins.Host;

/**
 * The start from the launcher, and the terms of use.
 */
public class StartTest extends AppTest {

    /**
     * Adds an account, registers robots numbered 1 to robots under this phone's ids, stores the
     * login and marks the current terms as agreed. With robots 0 only the account and the login
     * exist; loggedIn(2) gives robot ids ending in A1 and A2.
     */
    private Backend.Account loggedIn(int robots) {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        for (int i = 1; i <= robots; i++) {
            backend.register(account, backend.addRobot("0000000000000000000000A" + i, "Robot " + i), "00000000000000000000B00" + i, "Ann");
        }
        storeLogin(backend.login(account));
        // This flag and version are the pair the terms screen itself stores on agreeing (see the
        // first test), so a start sees the current terms as accepted.
        AppDataManager.getInstance().putUseAgreementFlag("1");
        AppDataManager.getInstance().putUseAgreementVer(backend.termsVersion);
        return account;
    }

    @Test
    public void aFreshInstallAgreesToTheTermsThenLogsIn() {
        Host.start(Host.launcher());
        CO00600Activity terms = follow(CO00600Activity.class);
        // Next stays disabled until the agree row ll_md00101_6 is tapped.
        View next = terms.findViewById(R.id.btn_next);
        assertFalse(next.isEnabled());
        tap(terms, R.id.ll_md00101_6);
        assertTrue(next.isEnabled());
        tap(terms, R.id.btn_next);
        follow(CO00110Activity.class);
        // Agreeing stores flag "1" together with the backend's terms version.
        assertEquals("1", AppDataManager.getInstance().getUseAgreementFlag());
        assertEquals(backend.termsVersion, AppDataManager.getInstance().getUseAgreementVer());
    }

    @Test
    public void aFailedImageOfTheTermsLeavesThemToAgreeTo() {
        // A load failure passed with false shows no dialog and keeps the agree row enabled, on
        // MD00101Activity and on CO00600Activity alike.
        Activity old = launch(MD00101Activity.class, new Intent(app(), MD00101Activity.class).putExtra("display_agree_button", true));
        failLoad(old.findViewById(R.id.wv), false);
        assertNull(Host.dialog());
        assertTrue(old.findViewById(R.id.ll_md00101_6).isEnabled());

        CO00600Activity terms = launch(CO00600Activity.class, new Intent(app(), CO00600Activity.class).putExtra("display_agree_button", true));
        WebView page = terms.findViewById(R.id.wv);
        failLoad(page, false);
        assertNull(Host.dialog());
        assertTrue(terms.findViewById(R.id.ll_md00101_6).isEnabled());
        // The terms WebView answers a credentials request only for the terms host, not for another
        // host.
        assertTrue(givesCredentials(page, "terms-portal.example"));
        assertFalse(givesCredentials(page, "cdn.example"));
        // A failure passed with true shows a dialog and disables the agree row.
        failLoad(page, true);
        dialog();
        assertFalse(terms.findViewById(R.id.ll_md00101_6).isEnabled());
    }

    @Test
    public void aSplashDestroyedBeforeItsWaitEndsStartsNothing() {
        Activity splash = Host.start(Host.launcher());
        // Host.step lets the splash begin its timed wait. Finishing it before Host.run advances
        // 4000 ms means the delayed start must not open anything for a destroyed splash.
        Host.step();
        splash.finish();
        Host.run(4000);
        assertNull(Host.top());
    }

    @Test
    public void aScreenRestoredAfterTheAppWasEndedStartsTheAppAgain() {
        // With APP_STATUS 0 a restored MD00700Activity finishes itself, and the start runs from
        // the beginning as on a fresh install.
        MyApplication.APP_STATUS = 0;
        Activity restored = Host.start(new Intent(app(), MD00700Activity.class));
        assertTrue(restored.isFinishing());
        follow(CO00600Activity.class);
    }

    @Test
    public void termsNewerThanTheAgreedOnesAreAskedAgain() {
        loggedIn(1);
        // A terms version later than the agreed one makes the start show CO_M0003. Answering with
        // button 0 leads to the terms again.
        backend.termsVersion = "20300101000000";
        Host.start(Host.launcher());
        assertEquals(app().getString(R.string.CO_M0003), dialogText());
        answer(0);
        follow(CO00600Activity.class);
    }

    @Test
    public void termsFromTheDrawerCannotBeAgreedTo() {
        CO00600Activity terms = launch(CO00600Activity.class, null);
        assertEquals(View.GONE, terms.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void aLoginRoutesByTheNumberOfRobots() {
        // Zero robots route to MD00200Activity. One robot routes to MD00300Activity, with its name
        // as title and its id as the destination. Two robots route to the list MD00102Activity.
        // Each Host.start reruns the whole start against the updated backend.
        Backend.Account account = loggedIn(0);
        Host.start(Host.launcher());
        follow(MD00200Activity.class);

        backend.register(account, backend.addRobot("0000000000000000000000A1", "Kitchen"), "00000000000000000000B001", "Ann");
        Host.start(Host.launcher());
        assertEquals("Kitchen", ((android.widget.TextView) follow(MD00300Activity.class).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0000000000000000000000A1", app().getAppDst());

        backend.register(account, backend.addRobot("0000000000000000000000A2", "Hall"), "00000000000000000000B002", "Ann");
        Host.start(Host.launcher());
        follow(MD00102Activity.class);
    }

    @Test
    public void aNewerAppAsksForTheUpdate() {
        // A newest version above the installed one stops the start at the CO_M0002 dialog.
        backend.newestAppVersion = "9.0.0";
        Host.start(Host.launcher());
        assertEquals(app().getString(R.string.CO_M0002), dialogText());
    }

    @Test
    public void noticesShowOnce() {
        loggedIn(1);
        // Each notice shows on one start only. The second start shows just the notice with the
        // later timestamp, and the third, with nothing new, goes straight to MD00300Activity.
        backend.addNotice("202401011130", "Maintenance", "Service stops on Sunday night.");
        Host.start(Host.launcher());
        assertEquals("Service stops on Sunday night.", dialogText());
        answer(0);
        follow(MD00300Activity.class);

        backend.addNotice("202401011245", "Maintenance", "Service is back.");
        Host.start(Host.launcher());
        assertEquals("Service is back.", dialogText());
        answer(0);
        follow(MD00300Activity.class);

        Host.start(Host.launcher());
        follow(MD00300Activity.class);
    }
}
