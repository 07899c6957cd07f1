package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX AppCompat's Toolbar (not served as a jar here): a row with a navigation
 * button in front of the views that the layout puts in it.
 */
public class Toolbar extends LinearLayout {

    private ImageButton mNavButton;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private ImageButton navButton() {
        if (mNavButton == null) {
            mNavButton = new ImageButton(getContext());
            mNavButton.setContentDescription("Menu");
            addView(mNavButton, 0);
        }
        return mNavButton;
    }

    public void setNavigationIcon(int resId) {
        navButton().setImageResource(resId);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navButton().setOnClickListener(listener);
    }
}
