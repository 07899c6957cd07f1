/*
 * Unlike AndroidX, pages do not slide: the current page is VISIBLE and every other page view GONE,
 * and pages that fall out of the neighbour range are never passed to destroyItem.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's ViewPager (not served as a jar here): makes the selected page and its
 * neighbours through the adapter, shows the selected one and tells its listeners.
 */
public class ViewPager extends FrameLayout {

    private PagerAdapter mAdapter;
    private int mCurItem;
    private final SparseArray<Object> mItems = new SparseArray<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mItems.clear();
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        // An out-of-range index is ignored here; AndroidX clamps it to the first or last page.
        if (mAdapter == null || item < 0 || item >= mAdapter.getCount() || item == mCurItem) {
            return;
        }
        mCurItem = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void populate() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        for (int i = Math.max(0, mCurItem - 1); i <= Math.min(mAdapter.getCount() - 1, mCurItem + 1); i++) {
            if (mItems.get(i) == null) {
                mItems.put(i, mAdapter.instantiateItem(this, i));
            }
        }
        mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        mAdapter.finishUpdate(this);
        updateVisibility();
    }

    private void updateVisibility() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            for (int i = 0; i < mItems.size(); i++) {
                if (mAdapter.isViewFromObject(child, mItems.valueAt(i))) {
                    child.setVisibility(mItems.keyAt(i) == mCurItem ? VISIBLE : GONE);
                }
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mAdapter != null) {
            updateVisibility();
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
