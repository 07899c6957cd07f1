/*
 * Second title row for no-move screens. After BaseNoMoveTitle sets up the main bar, it wires the
 * sub back and sub cancel bars to the click handler, shows each only when its flag allows, and
 * sets the sub-subtitle text. Clicks on the main bars still reach onBackPressed through the
 * parent, while the sub bars call subBackPresses, which does nothing unless overridden.
 */
package jp.co.caltarex.minimaru_drive.common.lib.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;

/**
 * BaseNoMoveSubTitle
 */
public abstract class BaseNoMoveSubTitle extends BaseNoMoveTitle {

    @Override
    protected void initTitleView() {
        super.initTitleView();

        LinearLayout llSubCancel = findViewById(R.id.ll_subcancel);
        LinearLayout llSubBack = findViewById(R.id.ll_subback);
        TextView tvSubSubTitle = findViewById(R.id.tv_subsubtitle);

        if (llSubCancel != null) {
            llSubCancel.setOnClickListener(this);
            // Both sub bars default to GONE, so a subclass must override subBackIsVisible or
            // subCancelIsVisible to show them.
            llSubCancel.setVisibility(subCancelIsVisible() ? View.VISIBLE : View.GONE);
        }
        if (llSubBack != null) {
            llSubBack.setOnClickListener(this);
            llSubBack.setVisibility(subBackIsVisible() ? View.VISIBLE : View.GONE);
        }
        if (tvSubSubTitle != null) {
            tvSubSubTitle.setText(setTvSubSubTitle());
        }
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);

        if (view.getId() == R.id.ll_subback || view.getId() == R.id.ll_subcancel) {
            subBackPresses();
        }
    }

    /**
     * Triggered when sub title back or cancel is pressed
     */
    protected void subBackPresses() {

    }

    /**
     * SetSubSubTitle
     */
    protected abstract String setTvSubSubTitle();

    /**
     * SubBackIsVisible (Default:GONE)
     */
    protected boolean subBackIsVisible() {
        return false;
    }

    /**
     * SubCancelIsVisible (Default:GONE)
     */
    protected boolean subCancelIsVisible() {
        return false;
    }
}
