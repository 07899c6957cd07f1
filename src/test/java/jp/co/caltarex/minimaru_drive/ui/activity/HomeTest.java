/*
 * Exercises MD00300Activity and the screens it opens while the phone is away from the robot's
 * network. The tests set the robot's state (runStatus, mode, reservations, errorCode, history)
 * directly and check it again after taps. home launches the screen with the robot, phone and
 * nickname extras. tab, row and waitFor poll the views until the asynchronously loaded pages show.
 * showing tells which drawable a view's background comes from.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.constant.ConstantWebUrlNew;
import standins.Host;

/**
 * The home screen away from the robot's network, with its tabs: the status and the controls, the
 * favourite course, the schedule, the history and the support pages.
 */
public class HomeTest extends AppTest {

    private MD00300Activity home() {
        // The extras minimaru_id, device_id and nickname carry the logged-in robot's id, the
        // phone's id and the robot's name.
        Intent intent = new Intent(app(), MD00300Activity.class);
        intent.putExtra("minimaru_id", ROBOT);
        intent.putExtra("device_id", PHONE);
        intent.putExtra("nickname", "Kitchen");
        return launch(MD00300Activity.class, intent);
    }

    private boolean showing(View view, int drawable) {
        // Each load gives a new Drawable instance, so the shared ConstantState is compared to tell
        // whether both come from the same resource.
        return view.getBackground().getConstantState() == app().getDrawable(drawable).getConstantState();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Selects a tab and gives its page. */
    private View tab(MD00300Activity home, int index) {
        ((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        ViewGroup pager = home.findViewById(R.id.view_pager);
        // Right after the click the pager may not yet hold a visible child at that index, so the
        // page is returned only once it shows.
        waitFor(() -> pager.getChildCount() > index && pager.getChildAt(index).getVisibility() == View.VISIBLE);
        return pager.getChildAt(index);
    }

    /** Taps the row at the position of a list. */
    private void row(View list, int position, int id) {
        // Waits until the list has bound the row. An id of 0 taps the whole row, any other id taps
        // that child. Host.step then runs the work the click posted.
        waitFor(() -> ((ViewGroup) list).getChildCount() > position);
        View row = ((ViewGroup) list).getChildAt(position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        Host.step();
    }

    @Test
    public void startCleaningThenARefusedSpot() {
        loggedInWithRobot();
        MD00300Activity home = home();
        View start = home.findViewById(R.id.btn_start);
        // The start button shows its active image only after the status arrives. Starting sets
        // runStatus 2, turns the button to stop and the circle to running. Spot cleaning is then
        // refused with E0042.
        waitFor(() -> showing(start, R.drawable.mini_btn_start_act));
        tap(home, R.id.btn_start);
        waitFor(() -> robot.runStatus == 2 && showing(start, R.drawable.mini_btn_stop_act));
        assertTrue(showing(home.findViewById(R.id.fl_circle), R.drawable.mini_background_run));
        tap(home, R.id.btn_spot);
        assertEquals(app().getString(R.string.E0042), dialogText());
    }

    @Test
    public void pickAFavouriteCourse() {
        loggedInWithRobot();
        // Mode 4 shows label MD00300_24. Picking row 4 of the favourites sets mode 8, shown as
        // MD00300_34.
        robot.mode = 4;
        MD00300Activity home = home();
        waitFor(() -> app().getString(R.string.MD00300_24).equals(text(home, R.id.tv_like_mode)));
        tap(home, R.id.btn_setting);
        MD00301Activity favourites = follow(MD00301Activity.class);
        row(favourites.findViewById(R.id.rv_like_mode), 4, 0);
        waitFor(() -> robot.mode == 8);
        waitFor(() -> app().getString(R.string.MD00300_34).equals(text(home, R.id.tv_like_mode)));
        // The favourite button sends the course its label names.
        robot.mode = 1;
        // With the robot moved to mode 1, the favourite button sends mode 8 again.
        tap(home, R.id.rb_favorite);
        waitFor(() -> robot.mode == 8);
    }

    @Test
    public void editOneDayOfTheSchedule() {
        loggedInWithRobot();
        MD00300Activity home = home();
        View list = tab(home, 1).findViewById(R.id.rv);
        row(list, 0, R.id.ll_item_md00400);
        MD00401Activity edit = follow(MD00401Activity.class);
        tap(edit, R.id.rl_course);
        // Item 6 of the course dialog, confirmed with button 0, shows "Favorite 5".
        dialog().getListView().performItemClick(null, 6, 6);
        answer(0);
        assertEquals("Favorite 5", text(edit, R.id.tv_course));
        tap(edit, R.id.btn_next);
        // Saving sends reservations starting "0109000802". Back home, the list reloads to 7 rows
        // with Favorite 5 in the first.
        waitFor(() -> robot.reservations.startsWith("01"));
        assertTrue(robot.reservations, robot.reservations.startsWith("0109000802"));
        follow(MD00300Activity.class);
        waitFor(() -> ((ViewGroup) list).getChildCount() == 7 && text(((ViewGroup) list).getChildAt(0), R.id.tv_course).startsWith("Favorite 5"));
    }

    @Test
    public void theHistoryAndADetail() {
        loggedInWithRobot();
        // Three controls build a history. The first entry's detail shows course Favorite 2 and a
        // run time of "1分".
        robot.control(1, "02");
        robot.control(2, "05");
        robot.control(1, "01");
        MD00300Activity home = home();
        row(tab(home, 2).findViewById(R.id.rv), 0, R.id.ll_item_md00500);
        MD00501Activity detail = follow(MD00501Activity.class);
        assertEquals("Favorite 2", text(detail, R.id.tv_course));
        assertEquals("1分", text(detail, R.id.tv_run_time));
    }

    @Test
    public void anErrorOfTheRobotOpensItsPage() {
        loggedInWithRobot();
        // Error code E12 lights the alert icon. The status row opens MD00501Activity, whose
        // WebView loads movie/E12.html under the model path.
        robot.errorCode = "E12";
        MD00300Activity home = home();
        waitFor(() -> showing(home.findViewById(R.id.btn_error), R.drawable.mini_ico_alert_act));
        tap(home, R.id.rl_status);
        MD00501Activity detail = follow(MD00501Activity.class);
        waitFor(() -> (ConstantWebUrlNew.getInstance().getModelPath() + "movie/E12.html")
                .equals(shadowOf((WebView) detail.findViewById(R.id.wv_error)).getLastLoadedUrl()));
    }

    @Test
    public void theSupportTabOpensTheInquiryAndTheManuals() {
        loggedInWithRobot();
        MD00300Activity home = home();
        tab(home, 3);
        tap(home, R.id.ll_inquiry);
        MD00601Activity inquiry = follow(MD00601Activity.class);
        // The inquiry page is a fixed URL. The manual row then leads through MD01102Activity to
        // MD01103Activity, which loads c002-005-5.html under the manual path and gives credentials
        // only to its portal host.
        assertEquals("https://support.example/app/clean/inquiry.html", shadowOf((WebView) inquiry.findViewById(R.id.wv_manual)).getLastLoadedUrl());
        inquiry.finish();
        follow(MD00300Activity.class);
        tap(home, R.id.ll_manual);
        tap(follow(MD01102Activity.class), R.id.ll_google);
        MD01103Activity manual = follow(MD01103Activity.class);
        assertEquals(ConstantWebUrlNew.getInstance().getModelPathManual() + "c002-005-5.html",
                shadowOf((WebView) manual.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(givesCredentials(manual.findViewById(R.id.web_view), "appliance-portal.example"));
        assertFalse(givesCredentials(manual.findViewById(R.id.web_view), "cdn.example"));
    }
}
