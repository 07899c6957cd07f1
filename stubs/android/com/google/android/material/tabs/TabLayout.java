/*
 * Unlike Material, tabs do not scroll and are built once, so later adapter changes do not show,
 * and each setupWithViewPager call adds another page listener instead of replacing the last.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Material's TabLayout (not served as a jar here): one tab per page of its
 * ViewPager; a tapped tab turns the pager and tells the listeners.
 */
public class TabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.rgb(0x15, 0x65, 0xC0);
    private static final int COLOR_UNSELECTED = Color.GRAY;

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            Tab tab = new Tab(this, i, viewPager.getAdapter().getPageTitle(i));
            mTabs.add(tab);
            addView(tab.mView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        viewPager.addOnPageChangeListener(position -> {
            if (mSelectedTab.mPosition != position) {
                selectTab(mTabs.get(position));
            }
        });
        selectTab(mTabs.get(viewPager.getCurrentItem()));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void selectTab(Tab tab) {
        if (tab == mSelectedTab) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = mSelectedTab;
        mSelectedTab = tab;
        for (Tab each : mTabs) {
            each.mView.setTextColor(each == tab ? COLOR_SELECTED : COLOR_UNSELECTED);
            each.mView.setSelected(each == tab);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        // Each listener gets unselected then selected in turn; Material tells all listeners of the
        // unselected tab before any of them hears of the selected one.
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            if (old != null) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(tab);
        }
    }

    public static class Tab {
        private final int mPosition;
        private final TextView mView;

        Tab(TabLayout parent, int position, CharSequence text) {
            mPosition = position;
            mView = new TextView(parent.getContext());
            mView.setText(text);
            mView.setGravity(Gravity.CENTER);
            mView.setPadding(0, 24, 0, 24);
            mView.setOnClickListener(v -> parent.selectTab(this));
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
