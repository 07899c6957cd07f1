/*
 * Title bar setup for screens on the moving drawer base. After the parent's title setup, it points
 * the back and cancel bars at this screen's click handler, shows or hides each by its own flag,
 * and fills the subtitle and back labels from overridable hooks. Every lookup is null-checked, so
 * a layout that lacks a bar or label is left as it is. A click on either bar calls onBackPressed.
 */
package jp.co.caltarex.minimaru_drive.common.lib.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;

/**
 * BaseMoveTitle
 */

public abstract class BaseMoveTitle extends BaseDrawerMoveActivity {

    @Override
    protected void initTitleView() {
        super.initTitleView();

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
            // Each flag is applied on its own, so a subclass can show back and cancel together;
            // the defaults show back only.
            llCancel.setVisibility(cancelIsVisible() ? View.VISIBLE : View.GONE);
        }
        if (llBack != null) {
            llBack.setVisibility(backIsVisible() ? View.VISIBLE : View.GONE);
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
