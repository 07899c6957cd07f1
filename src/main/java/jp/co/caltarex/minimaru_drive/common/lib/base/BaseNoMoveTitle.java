/*
 * Title bar setup for screens on the non-moving drawer base: it wires the back and cancel bars to
 * this screen's click handler, sets their visibility from overridable flags, and fills the
 * subtitle and back labels from hooks, skipping any view the layout lacks. A click on either bar
 * calls onBackPressed.
 */
package jp.co.caltarex.minimaru_drive.common.lib.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;

/**
 * BaseNoMoveTitle
 */

public abstract class BaseNoMoveTitle extends BaseDrawerNoMoveActivity  {

    @Override
    protected void initTitleView() {
        LinearLayout llCancel = findViewById(R.id.ll_cancel);
        LinearLayout llBack = findViewById(R.id.ll_back);
        TextView tvBack = findViewById(R.id.tv_back);
        TextView tvSubTitle = findViewById(R.id.tv_subtitle);
        if (llBack != null) {
            llBack.setOnClickListener(this);
        }
        if (llCancel != null) {
            llCancel.setOnClickListener(this);
        }
        if (llCancel != null) {
            llCancel.setVisibility(cancelIsVisible() ? View.VISIBLE : View.GONE);
        }
        if (llBack != null) {
            // Back shows only when cancel is hidden and backIsVisible is true. Example: the
            // defaults give back VISIBLE and cancel GONE; with cancelIsVisible true, cancel shows
            // and back is GONE whatever backIsVisible returns.
            llBack.setVisibility(cancelIsVisible() || !backIsVisible() ? View.GONE : View.VISIBLE);
        }
        if (tvSubTitle != null) {
            tvSubTitle.setText(setTvSubTitle());
        }
        if (tvBack != null) {
            tvBack.setText(setTvBackTitle());
        }
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.ll_back || view.getId() == R.id.ll_cancel) {
            onBackPressed();
        }
    }

    /**
     * SetBackTitle
     *
     * @return Back title
     */
    protected String setTvBackTitle() {
        return getString(R.string.WORD_BACK);
    }

    /**
     * SetSubTitle
     */
    protected abstract String setTvSubTitle();

    /**
     * BackIsVisible(Default:VISIBLE)
     */
    protected boolean backIsVisible() {
        return true;
    }

    /**
     * CancelIsVisible (Default:GONE)
     */
    protected boolean cancelIsVisible() {
        return false;
    }
}
