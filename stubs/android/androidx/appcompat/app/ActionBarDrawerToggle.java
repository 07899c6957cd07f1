/*
 * The navigation button toggles the start drawer only after syncState runs with the indicator on.
 * AndroidX wires the click in the constructor instead. The two content-description ids are ignored
 * here.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for AndroidX AppCompat's ActionBarDrawerToggle (not served as a jar here): with its
 * indicator on, the toolbar's navigation button opens and closes the drawer.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout mDrawerLayout;
    private final Toolbar mToolbar;
    private boolean mIndicatorEnabled = true;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        mIndicatorEnabled = enable;
    }

    public void syncState() {
        if (mIndicatorEnabled && mToolbar != null) {
            mToolbar.setNavigationOnClickListener(v -> {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            });
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
