package jp.co.caltarex.minimaru_drive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.library.base.co00001.BaseDrawerActivity;
import standins.Backend;
import standins.Host;

/**
 * The robots of the account and the screens around the home screen: choosing and removing a
 * robot, the settings, the messages, the smart home and the drawer menu.
 */
public class RobotsTest extends AppTest {

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ViewGroup list(Activity activity, int id, int rows) {
        // Returns the list only once it holds exactly rows children, so getChildAt on those rows
        // never sees an unbound list.
        ViewGroup list = activity.findViewById(id);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private Backend.Registration secondUser() {
        // A second phone id registered to the same robot under another user name, giving the robot
        // a user besides this phone.
        return backend.register(account, robot, "00000000000000000000B002", "Ben");
    }

    @Test
    public void chooseTheRobotToOperate() {
        loggedInWithRobot();
        backend.register(account, backend.addRobot("0000000000000000000000A2", "Hall"), "00000000000000000000B002", "Ann");
        AppDataManager.getInstance().saveMachineInfo("0000000000000000000000A2", "00000000000000000000B002", "home");
        // Tapping the second row of MD00102Activity makes that robot the destination for the home
        // screen.
        list(launch(MD00102Activity.class, null), R.id.rv, 2).getChildAt(1).findViewById(R.id.ll_item_md00102).performClick();
        follow(MD00300Activity.class);
        assertEquals("0000000000000000000000A2", app().getAppDst());
    }

    @Test
    public void removeARobotOthersStillUse() {
        loggedInWithRobot();
        secondUser();
        // Removing a robot that another user still has asks M0026, then shows M0039. Only this
        // phone's registration is marked deleted and its local machine info dropped, and the
        // destination ends null or empty.
        list(launch(MD00103Activity.class, null), R.id.rv, 1).getChildAt(0).performClick();
        assertEquals(app().getString(R.string.M0026), dialogText());
        answer(0);
        assertEquals(app().getString(R.string.M0039), dialogText());
        answer(0);
        waitFor(() -> backend.registration(PHONE).deleted && AppDataManager.getInstance().getMachineInfo(ROBOT) == null);
        assertTrue(app().getAppDst() == null || app().getAppDst().isEmpty());
    }

    private EditText dialogInput() {
        return (EditText) findEditText(dialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree. It returns the first EditText found, or null if there
     * is none.
     */
    private View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void renameTheRobotAndTheUser() {
        loggedInWithRobot();
        tap(launch(MD00700Activity.class, null), R.id.ll_devset);
        MD00701Activity names = follow(MD00701Activity.class);
        waitFor(() -> "Kitchen".equals(text(names, R.id.tv_dev_name)));
        tap(names, R.id.ll_dev_name);
        // An empty name is refused with E0011, where {0} is replaced by the MD00701_7 label.
        dialogInput().setText("");
        answer(0);
        assertEquals(app().getString(R.string.E0011).replace("{0}", app().getString(R.string.MD00701_7)), dialogText());
        answer(0);
        tap(names, R.id.ll_dev_name);
        dialogInput().setText("Hall");
        answer(0);
        // A valid robot name reaches the robot and the screen. The user name reaches this phone's
        // registration.
        waitFor(() -> "Hall".equals(robot.name) && "Hall".equals(text(names, R.id.tv_dev_name)));
        tap(names, R.id.ll_account_name);
        dialogInput().setText("Anna");
        answer(0);
        waitFor(() -> "Anna".equals(backend.registration(PHONE).userName) && "Anna".equals(text(names, R.id.tv_account_name)));
    }

    @Test
    public void removeAnotherUserOfTheRobot() {
        loggedInWithRobot();
        Backend.Registration ben = secondUser();
        Intent intent = new Intent(app(), MD00702Activity.class).putExtra("nickname", "Kitchen");
        MD00702Activity users = launch(MD00702Activity.class, intent);
        // The list shows only the other user, Ben. Deleting him is confirmed with M0031 and marks
        // his registration deleted.
        ViewGroup rows = list(users, R.id.rv, 1);
        assertEquals("Ben", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(app().getString(R.string.M0031), dialogText());
        answer(0);
        waitFor(() -> ben.deleted);
    }

    @Test
    public void theNetworkAndTheWayToChangeIt() {
        loggedInWithRobot();
        MD00703Activity network = launch(MD00703Activity.class, null);
        // The robot's saved network name is "home". The phone's side shows M0007.
        assertEquals("home", text(network, R.id.tv_minimaru_ssid));
        assertEquals(app().getString(R.string.M0007), text(network, R.id.tv_phone_ssid));
        tap(network, R.id.btn_change);
        follow(MD00200Activity.class);
    }

    @Test
    public void theFirmwareUpdate() {
        loggedInWithRobot();
        // fwStatus "1" shows the new-version mark. On the update screen the auto switch starts
        // checked with status M0032.
        robot.fwStatus = "1";
        MD00704Activity versions = launch(MD00704Activity.class, null);
        waitFor(() -> versions.findViewById(R.id.tv_new).getVisibility() == View.VISIBLE);
        assertEquals(robot.fwVersion, text(versions, R.id.tv_minimaru_version));
        tap(versions, R.id.ll_minimaru_version);
        MD00705Activity update = follow(MD00705Activity.class);
        Switch auto = update.findViewById(R.id.sw);
        waitFor(auto::isChecked);
        assertEquals(app().getString(R.string.M0032), text(update, R.id.tv_status));
        // The press is set before the click, as a real touch would. Switching auto off sends
        // fwMode "0" and shows the update button. Tapping it shows M0037 and moves fwStatus to
        // "2".
        auto.setPressed(true);
        auto.performClick();
        waitFor(() -> "0".equals(robot.fwMode));
        waitFor(() -> update.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        tap(update, R.id.tv_update);
        assertEquals(app().getString(R.string.M0037), dialogText());
        assertEquals("2", robot.fwStatus);
    }

    @Test
    public void newMessagesAreMarkedUntilRead() {
        loggedInWithRobot();
        // A message line is timestamp, title and text, separated by commas. The home screen sets
        // the static isMessageUnread flag, and the list marks the row new.
        robot.messages.add("202412011200,Filter,Clean the filter soon.");
        Intent intent = new Intent(app(), MD00300Activity.class).putExtra("minimaru_id", ROBOT).putExtra("device_id", PHONE);
        launch(MD00300Activity.class, intent);
        waitFor(() -> BaseDrawerActivity.isMessageUnread);
        MD00800Activity messages = launch(MD00800Activity.class, null);
        ViewGroup rows = list(messages, R.id.rv, 1);
        assertEquals("Clean the filter soon.", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
        messages.finish();
        launch(MD00300Activity.class, intent);
        // Opening home after the list has been viewed clears the flag. Running 500 ms more checks
        // that it stays cleared.
        waitFor(() -> !BaseDrawerActivity.isMessageUnread && Host.top() instanceof MD00300Activity);
        Host.run(500);
        assertTrue(!BaseDrawerActivity.isMessageUnread);
    }

    @Test
    public void theCopyright() {
        loggedInWithRobot();
        MD01000Activity copyright = launch(MD01000Activity.class, null);
        assertEquals("file:///android_asset/html/copyright.html", shadowOf((WebView) copyright.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void connectedProductsAreSwitchedOnAndOff() {
        // Without a login, the connected-products row only shows M0019.
        tap(launch(MD01100Activity.class, null), R.id.ll_connect_product);
        assertEquals(app().getString(R.string.M0019), dialogText());
        answer(0);

        loggedInWithRobot();
        tap(launch(MD01100Activity.class, null), R.id.ll_connect_product);
        MD01104Activity products = follow(MD01104Activity.class);
        Switch on = list(products, R.id.recycler_view, 1).getChildAt(0).findViewById(R.id.sw);
        // As with the firmware switch, the press is set first. Switching the one product on stores
        // shState "1" in this phone's registration.
        on.setPressed(true);
        on.performClick();
        waitFor(() -> "1".equals(backend.registration(PHONE).shState));
    }

    @Test
    public void theDrawerOpensEachScreenAndShowsTheBadges() {
        loggedInWithRobot();
        robot.fwStatus = "1";
        Intent intent = new Intent(app(), MD00300Activity.class).putExtra("minimaru_id", ROBOT).putExtra("device_id", PHONE);
        MD00300Activity home = launch(MD00300Activity.class, intent);
        waitFor(() -> BaseDrawerActivity.isFwUpdate);
        ((ViewGroup) home.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        // The toolbar's first child, clicked above, opens the drawer.
        View drawer = home.findViewById(R.id.nav_view);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Each drawer label is paired with the screen it opens. Labels are found by their shown
        // text, and the row is the label's parent.
        Object[][] items = {{"Registered robots", MD00103Activity.class}, {"Settings", MD00700Activity.class},
                {"Versions and firmware", MD00704Activity.class}, {"Messages", MD00800Activity.class},
                {"Smart home", MD01100Activity.class}, {"Copyright", MD01000Activity.class}};
        for (Object[] item : items) {
            ArrayList<View> found = new ArrayList<>();
            drawer.findViewsWithText(found, (String) item[0], View.FIND_VIEWS_WITH_TEXT);
            View row = (View) found.get(0).getParent();
            // isFwUpdate, set by the status load, makes the badge textView visible on the firmware
            // row.
            if (item[1] == MD00704Activity.class) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.textView).getVisibility());
            }
            row.performClick();
            Activity shown = follow((Class<? extends Activity>) item[1]);
            // Each opened screen is finished to return home, and Host.run(250) lets the home
            // screen settle before the next item.
            shown.finish();
            follow(MD00300Activity.class);
            Host.run(250);
        }
    }
}
