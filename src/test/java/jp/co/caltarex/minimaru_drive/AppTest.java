package jp.co.caltarex.minimaru_drive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.AppDbHelper;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import standins.Backend;
import standins.Host;
import standins.Robot;

/**
 * Base of the tests that run the app against the stand-ins. Robolectric makes a fresh application
 * for each test, so the data singletons that hold the last one's database are dropped first. It
 * plays the user (typing, tapping, answering dialogs) and lets the host stand-in run the screens,
 * waiting, within a bound, for the stand-ins' answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String ROBOT = "0000000000000000000000A1";
    protected static final String PHONE = "00000000000000000000B001";

    protected Backend backend;
    protected Backend.Account account;
    protected Robot robot;

    @Before
    public void startApp() throws Exception {
        for (Class<?> cls : new Class<?>[]{AppDataManager.class, AppDbHelper.class}) {
            java.lang.reflect.Field field = cls.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            field.set(null, null);
        }
        backend = Backend.start();
    }

    @After
    public void switchOff() {
        Host.end();
    }

    protected MyApplication app() {
        return (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Stores a login that the backend issued, as a login screen does. */
    protected void storeLogin(Backend.Login login) {
        LoginInfo info = new LoginInfo();
        info.setCspf_id(login.account.cspfId);
        info.setLogin_datetime(login.loginDatetime);
        info.setToken(login.token);
        info.setCkdn_key(login.ckdnKey);
        info.setCkdn_iv(login.ckdnIv);
        info.setCkdn_token(login.ckdnToken);
        info.setUdpKeys(backend.deviceKeys(login.account));
        AppDataManager.getInstance().putLoginInfo(info);
    }

    /** An account logged in on this phone with one robot, which is the one operated. */
    protected void loggedInWithRobot() {
        account = backend.addAccount("ann@example.com", "secret123");
        robot = backend.addRobot(ROBOT, "Kitchen");
        backend.register(account, robot, PHONE, "Ann");
        storeLogin(backend.login(account));
        AppDataManager.getInstance().saveMachineInfo(ROBOT, PHONE, "home");
        app().setAppSrc(PHONE);
        app().setAppDst(ROBOT);
        app().setDevNickName("Kitchen");
    }

    /** Logs in on the login screen. */
    protected void logIn(String email, String password) {
        CO00110Activity login = follow(CO00110Activity.class);
        type(login, R.id.et_id, email);
        type(login, R.id.et_pwd, password);
        tap(login, R.id.btn_login);
    }

    /** Lets the app and the host run until the condition holds, for at most ten seconds. */
    protected void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10);
    }

    protected void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            Host.step();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out on " + Host.screen(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen as the app would, the start having run. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        MyApplication.APP_STATUS = 1;
        return Host.start(intent == null ? new Intent(app(), cls) : intent);
    }

    /** Waits until the host shows the expected screen on top. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Class<T> expected) {
        waitFor(() -> expected.isInstance(Host.top()));
        return (T) Host.top();
    }

    /** The alert dialog on screen, waited for. */
    protected AlertDialog dialog() {
        waitFor(() -> Host.dialog() instanceof AlertDialog);
        return (AlertDialog) Host.dialog();
    }

    protected String dialogText() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Waits for a dialog with the message among those on screen, however many there are. */
    protected void assertShown(String message) {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))));
    }

    /** Taps a button of the dialog on screen. */
    protected void answer(int which) {
        AlertDialog dialog = dialog();
        dialog.getButton(which == 0 ? DialogInterface.BUTTON_POSITIVE : which).performClick();
        Host.step();
    }

    /** Tells the web view's client that its page, or only a resource of the page, failed to load. */
    protected void failLoad(WebView view, boolean page) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(page ? shadowOf(view).getLastLoadedUrl() : "https://cdn.example/logo.png");
            }

            public boolean isForMainFrame() {
                return page;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
        shadowOf(view).getWebViewClient().onReceivedError(view, request, new WebResourceError() {
            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        Host.step();
    }

    /** Whether the web view's client answers the host's HTTP auth challenge with credentials. */
    protected boolean givesCredentials(WebView view, String host) {
        boolean[] given = {false};
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                given[0] = true;
            }

            @Override
            public void cancel() {
            }
        }, host, "members");
        return given[0];
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private long mLastTap;

    /** Taps a view, after the half second that the screens take for a double tap. */
    protected void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        while (System.currentTimeMillis() - mLastTap < 510) {
            Host.step();
        }
        mLastTap = System.currentTimeMillis();
        view.performClick();
        Host.step();
    }
}
