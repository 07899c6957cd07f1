/*
 * Unlike Material, each row shows only the title and action view of a visible top-level item, with
 * no icons, checked state or submenu items.
 */
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for Material's NavigationView (not served as a jar here): its header views over one
 * row per item of the menu named by app:menu, each with the item's action view; a tapped row goes
 * to the item-selected listener.
 */
public class NavigationView extends LinearLayout {

    private final Menu mMenu;
    private final LinearLayout mHeaders;
    private final LinearLayout mItems;
    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMenu = new PopupMenu(context, this).getMenu();
        mHeaders = new LinearLayout(context);
        mHeaders.setOrientation(VERTICAL);
        mItems = new LinearLayout(context);
        mItems.setOrientation(VERTICAL);
        addView(mHeaders);
        addView(mItems);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), mMenu);
            } else if ("headerLayout".equals(attrs.getAttributeName(i))) {
                inflateHeaderView(attrs.getAttributeResourceValue(i, 0));
            }
        }
        refresh();
    }

    public Menu getMenu() {
        return mMenu;
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, mHeaders, false);
        mHeaders.addView(header);
        return header;
    }

    public View getHeaderView(int index) {
        return mHeaders.getChildAt(index);
    }

    public void removeHeaderView(View view) {
        mHeaders.removeView(view);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Lays the rows out again from the menu, with the action views that the items hold now.
     */
    public void refresh() {
        // Unlike Material, whose list follows menu changes by itself, this stub shows such changes
        // only when refresh is called.
        mItems.removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setPadding(32, 32, 32, 32);
            row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View actionView = item.getActionView();
            if (actionView != null) {
                if (actionView.getParent() != null) {
                    ((ViewGroup) actionView.getParent()).removeView(actionView);
                }
                row.addView(actionView);
            }
            row.setOnClickListener(v -> {
                if (mListener != null) {
                    // The listener's result is dropped here; Material marks a checkable item
                    // checked when it returns true.
                    mListener.onNavigationItemSelected(item);
                }
            });
            mItems.addView(row);
        }
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
