/*
 * Base activity that puts each subclass layout inside a navigation drawer, with a toolbar button
 * that opens and closes it and "new" badges for unread messages and firmware updates. setBaseView
 * must run before initToolBar, because initToolBar uses rootLayout and navigationView; the drawer
 * stays locked closed until initToolBar unlocks it. Menu selections pass through a 200 ms debounce
 * and go to switchViewIdToShow. Back closes an open drawer before falling through to
 * doOnBackPressed. Logout asks for confirmation, then clears the push token, stored login data,
 * application fields and the machine-info table, and can return to the login screen.
 */
package jp.co.caltarex.minimaru_drive.library.base.co00001;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login.CO00110Activity;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.library.base.BaseActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * <基底画面>メニューを表示する基底Activity <br />
 *
 *
 */
@SuppressWarnings("unchecked")
public abstract class BaseDrawerActivity extends BaseActivity implements IBaseDrawerActivity {

    /**
     * Static, so shared by every drawer activity; they are read only when initToolBar runs, so a
     * change afterwards alters the badges only on the next toolbar setup.
     */
    public static Boolean isFwUpdate = false;   //ファーム更新情報の有無
    public static Boolean isMessageUnread = false; //メッセージは未読あるのか

    private long lastClick = 0;

    protected DrawerLayout rootLayout;
    protected FrameLayout flActivityContainer;
    protected NavigationView navigationView;

    /**
     * Returning false means the tapped item is not shown as selected, and a tap within 200 ms of
     * the last accepted one is dropped.
     */
    NavigationView.OnNavigationItemSelectedListener mListener = item -> {
        if (isFastClick()) {
            return false;
        }
        this.switchViewIdToShow(item.getItemId());
        return false;
    };

    /**
     * isFastClick: boolean
     *
     * @return flag
     */
    private boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example: an accepted tap at 1000 stores 1000; a tap at 1150 (delta 150) is ignored, and
        // a tap at 1200 passes.
        long delta = 200;
        if ((currentClickTime - lastClick) >= delta) {
            flag = false;
            lastClick = currentClickTime;
        }
        return flag;
    }

    /**
     * setActivityView: void
     */
    @Override
    protected void setBaseView() {
        contentView = View.inflate(this, R.layout.activity_drawer, null);
        setContentView(contentView);

        //初始化
        rootLayout = findViewById(R.id.root_layout);
        flActivityContainer = findViewById(R.id.activity_container);

        // 添加布局
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflating with the container as parent but attachToRoot false keeps the layout params
        // from that container, and addView then attaches it.
        flActivityContainer.addView(
                layoutInflater.inflate(
                        bindLayout(),
                        flActivityContainer,
                        false));

        // 初始化 navigationView
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(mListener);

        // Locked closed here; initToolBar unlocks the drawer once the toolbar is wired.
        rootLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Gives each menu item a default action view; initToolBar later replaces it for the
        // message and firmware-update items.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setActionView(R.layout.nav_action_view);
        }
    }

    /**
     * onBackPressed: void
     */
    @Override
    public void onBackPressed() {
        if (rootLayout.isDrawerOpen(GravityCompat.START)) {
            rootLayout.closeDrawer(GravityCompat.START);
        } else {
            // Only reached when the drawer is closed, so subclasses never see the back press that
            // closes it.
            doOnBackPressed();
        }
    }

    /**
     * doOnBackPressed: void
     */
    protected abstract void doOnBackPressed();

    @Override
    protected void onResume() {
        // Close an open drawer without animation
        if (rootLayout.isDrawerOpen(GravityCompat.START)) {
            rootLayout.closeDrawer(GravityCompat.START, false);
        }
        super.onResume();
    }

    /**
     * Needs rootLayout and navigationView from setBaseView.
     */
    protected void initToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // requireNonNull throws if no action bar was set; the exception is logged and the rest of
        // the setup still runs.
        try {
            ActionBar actionBar = Objects.requireNonNull(this.getSupportActionBar());
            actionBar.setDisplayShowTitleEnabled(false);
        } catch (Exception exception) {
            LogUtils.e(Log.getStackTraceString(exception));
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                rootLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // With the toggle's indicator off, the icon and click listener set below decide what the
        // navigation button shows and does, while the toggle still receives drawer events.
        toggle.setDrawerIndicatorEnabled(false);

        // Show the "new" menu icon when there is an unread message or a firmware update
        if (BaseDrawerActivity.isMessageUnread || BaseDrawerActivity.isFwUpdate ) {
            toolbar.setNavigationIcon(R.drawable.mini_btn_menu_new);
        } else {
            toolbar.setNavigationIcon(R.drawable.mini_btn_menu);
        }
        toolbar.setNavigationOnClickListener(navigationClickView -> {
            if (rootLayout.isDrawerOpen(GravityCompat.START)) {
                rootLayout.closeDrawer(GravityCompat.START);
            } else {
                rootLayout.openDrawer(GravityCompat.START);
            }
        });

        rootLayout.addDrawerListener(toggle);
        toggle.syncState();

        //メニューに新着表示を追加
        View view = View.inflate(this, R.layout.nav_action_view, null);
        // The message badge depends only on isMessageUnread, whereas the toolbar icon and header
        // button also react to isFwUpdate.
        if (BaseDrawerActivity.isMessageUnread) {
            TextView newMark = view.findViewById(R.id.textView);
            newMark.setVisibility(View.VISIBLE);
        }
        navigationView.getMenu().findItem(R.id.nav_md00900_20).setActionView(view);

        // Mark the firmware update menu item
        View actionView = View.inflate(this, R.layout.nav_action_view, null);
        if (BaseDrawerActivity.isFwUpdate) {
            TextView newMark = actionView.findViewById(R.id.textView);
            newMark.setVisibility(View.VISIBLE);
        }
        navigationView.getMenu().findItem(R.id.nav_md00900_16).setActionView(actionView);

        rootLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Replace the drawer header
        navigationView.removeHeaderView(navigationView.getHeaderView(0));
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_md00300);
        Button btnMenu = headerView.findViewById(R.id.btn_menu);

        // Same rule as the toolbar icon: any unread message or firmware update shows the "new"
        // version.
        if (BaseDrawerActivity.isMessageUnread || BaseDrawerActivity.isFwUpdate) {
            btnMenu.setBackgroundResource(R.drawable.mini_btn_menu_new);
        } else {
            btnMenu.setBackgroundResource(R.drawable.mini_btn_menu);
        }

        btnMenu.setOnClickListener(view1 -> rootLayout.closeDrawer(GravityCompat.START));
    }

    /**
     * JumpToActivity
     *
     * @param activityClassName A full class name
     */
    protected void jumpToActivity(String activityClassName) {
        // Compares full class names with the top activity, so tapping the current screen only
        // closes the drawer; any exception, including a missing top activity, is logged and
        // nothing is opened.
        try {
            Activity activity = Objects.requireNonNull(ActivityUtils.getTopActivity());
            String topActivityName = activity.getClass().getName();
            if (activityClassName.equals(topActivityName)) {
                // if the tap screen == the active screen
                // do not open this screen again
                rootLayout.closeDrawer(GravityCompat.START);
            } else {
                ActivityUtils.startActivity(
                        Utils.getApp().getPackageName(), activityClassName);
            }
            LogUtils.d(activityClassName);
        } catch (Exception exception) {
            LogUtils.e(Log.getStackTraceString(exception));
        }
    }

    /**
     * Does nothing once the activity is finishing, which avoids showing a dialog on a window that
     * is going away.
     */
    protected void doLogout() {
        if (this.isFinishing()) {
            return;
        }
        if (rootLayout.isDrawerOpen(GravityCompat.START)) {
            rootLayout.closeDrawer(GravityCompat.START);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.M0069)
                .setNegativeButton(R.string.WORD_NO, null)
                .setPositiveButton(R.string.WORD_YES, (dialog, which) -> {
                    clearLoginInfo();
                })
                .setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void clearLoginInfo() {
        pushToken(true);
    }

    protected void clearLoginInfoNoLogin() {
        pushToken(false);
    }

    public void pushToken(boolean backLogin) {
        // Clear the push token on the server; the result is ignored
        IOnObserverListener onObserverListener = new IOnObserverListener() {
            @Override
            public void onNext(@NonNull BaseResponse baseResponse) {
                //do nothing
            }

            @Override
            public void onNetworkError(@NonNull Throwable throwable) {
                //do nothing
            }

            @Override
            public void onHttpError(@NonNull Throwable throwable) {
                //do nothing
            }
        };
        // The listener ignores every callback, so the local clearing below does not depend on the
        // server's reply.
        HttpMethods.getInstance().wsPushToken(new BaseObserver<>(onObserverListener),
                "");
        AppDataManager.getInstance().deleteLoginInfo();
        ((MyApplication) Utils.getApp()).setDevNickName("");
        ((MyApplication) Utils.getApp()).setAppDst("");
        ((MyApplication) Utils.getApp()).setAppSrc("");
        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
        ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().deleteAll();
        // clearLoginInfoNoLogin passes false, which clears the data but leaves this activity open.
        if (backLogin) {
            clearLoginInfoLater();
        }

    }

    /**
     * Opens the login screen and then finishes this activity; if the login screen is already on
     * top, jumpToActivity only closes the drawer before the finish.
     */
    protected void clearLoginInfoLater() {
        jumpToActivity(CO00110Activity.class.getName());
        finish();

    }
}
