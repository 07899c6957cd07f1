package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's DrawerLayout (not served as a jar here): its first child is the
 * content, its last child the drawer, shown over the content while open.
 */
public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private final List<DrawerListener> mListeners = new ArrayList<>();
    private boolean mOpen;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View drawer() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (drawer() != null) {
            drawer().setVisibility(GONE);
        }
    }

    public void openDrawer(int gravity) {
        View drawer = drawer();
        if (mOpen || drawer == null) {
            return;
        }
        mOpen = true;
        if (drawer instanceof NavigationView) {
            ((NavigationView) drawer).refresh();
        }
        drawer.setVisibility(VISIBLE);
        for (DrawerListener listener : new ArrayList<>(mListeners)) {
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(gravity, true);
    }

    public void closeDrawer(int gravity, boolean animate) {
        if (!mOpen) {
            return;
        }
        mOpen = false;
        drawer().setVisibility(GONE);
        for (DrawerListener listener : new ArrayList<>(mListeners)) {
            listener.onDrawerClosed(drawer());
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return mOpen;
    }

    /**
     * The lock holds against the user's swipe only; open and close calls still work. Locking it
     * closed closes an open drawer.
     */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawer(0);
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        mListeners.add(listener);
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
