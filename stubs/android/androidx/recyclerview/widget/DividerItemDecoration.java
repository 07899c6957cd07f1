package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Stand-in for AndroidX's DividerItemDecoration (not served as a jar here): the theme's list
 * divider between the rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }
}
