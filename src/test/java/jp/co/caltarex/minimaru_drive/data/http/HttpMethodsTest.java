/*
 * Calls the two HTTP client singletons directly. A recording listener is wrapped in BaseObserver,
 * so each test can wait for one outcome and check which callback fired. The web client's login and
 * the cloud client's device list are chained: the keys from that login are stored with storeLogin
 * before the cloud call. Failures are produced through the backend's fields: an empty maintenance
 * text, the offline flag, and expired logins.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevIdHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetHid;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00700Activity;
import standins.Backend;

/**
 * Both HTTP clients against the stand-ins, through the app's converters and BaseObserver, and
 * the ways a request can fail.
 */
public class HttpMethodsTest extends AppTest {

    /** Records what reached the listener: the response, or "http" or "network". */
    private static class Outcome implements IOnObserverListener<BaseResponse> {
        /**
         * An AtomicReference, so a value set from a callback thread is seen by the test thread
         * polling it in waitFor. Null means nothing has arrived yet.
         */
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onNext(BaseResponse response) {
            result.set(response);
        }

        @Override
        public void onNetworkError(Throwable exception) {
            result.set("network");
        }

        @Override
        public void onHttpError(Throwable exception) {
            result.set("http");
        }
    }

    @Test
    public void webLoginThenCloudListsTheAccountsRobots() {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        backend.register(account, backend.addRobot("0000000000000000000000A1", "Kitchen"), "00000000000000000000B001", "Ann");

        Outcome login = new Outcome();
        // The web login answers with status "0", the account's cspf id, and the key as 64 hex
        // characters.
        HttpMethodsHitachiWeb.getInstance().wsGetHid(new BaseObserver<>(login), "ann@example.com", "secret123");
        waitFor(() -> login.result.get() != null);
        ResGetHid hid = (ResGetHid) login.result.get();
        assertEquals("0", hid.getStatus());
        assertEquals(account.cspfId, hid.getCspf_id());
        assertEquals(64, hid.getCkdn_key().length());

        // The first login in the account's list is the one the web call just made. Storing it
        // gives the cloud call that login's id and key.
        storeLogin(account.logins().get(0));
        Outcome devices = new Outcome();
        HttpMethods.getInstance().wsGetDevIdHid(new BaseObserver<>(devices));
        waitFor(() -> devices.result.get() != null);
        // One robot is listed as comma-separated fields: mobile id, product id, robot name, user
        // name, then a final field of 0.
        assertEquals("00000000000000000000B001,0000000000000000000000A1,Kitchen,Ann,0",
                ((ResGetDevIdHid) devices.result.get()).getDEVINFO());
    }

    @Test
    public void failuresReachTheListenerAsHttpOrNetworkErrors() {
        storeLogin(backend.login(backend.addAccount("ann@example.com", "secret123")));
        // With the maintenance text set to the empty string, the device list call must end in
        // onHttpError. In AccountTest the same setting makes the screen show its own error.
        backend.maintenanceText = "";
        Outcome http = new Outcome();
        HttpMethods.getInstance().wsGetDevIdHid(new BaseObserver<>(http));
        waitFor(() -> http.result.get() != null);
        assertEquals("http", http.result.get());

        // The offline flag turns the same call's failure into onNetworkError.
        backend.offline = true;
        Outcome network = new Outcome();
        HttpMethods.getInstance().wsGetDevIdHid(new BaseObserver<>(network));
        waitFor(() -> network.result.get() != null);
        assertEquals("network", network.result.get());
    }

    @Test
    public void anExpiredLoginIsClearedAndTheLoginScreenShown() {
        Backend.Account account = backend.addAccount("ann@example.com", "secret123");
        storeLogin(backend.login(account));
        // All of the account's logins are expired, and MD00700Activity is put on top so there is a
        // screen to show the dialog.
        backend.expireLogins(account);
        launch(MD00700Activity.class, null);

        Outcome outcome = new Outcome();
        HttpMethods.getInstance().wsGetDevIdHid(new BaseObserver<>(outcome));
        // The expired login brings CO_M0001. Answering it clears the stored login and opens the
        // login screen.
        assertEquals(app().getString(R.string.CO_M0001), dialogText());
        answer(0);
        assertNull(AppDataManager.getInstance().getLoginInfo().getCspf_id());
        // The listener receives neither a response nor an error for this call.
        assertNull(outcome.result.get());
        follow(CO00110Activity.class);
    }
}
