/*
 * Binds the support layout and makes this fragment the click listener of the inquiry and manual
 * rows. In onWidgetClick it opens the matching screen through ActivityUtils, which starts it from
 * the top activity.
 */
package jp.co.caltarex.minimaru_drive.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseFragment;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00601Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD01102Activity;

/**
 * サポート
 * <p>
 * The support tab: the inquiry page and the setup manuals.
 */
public class MD00600Fragment extends BaseFragment {

    /**
     * No arguments bundle is set, which is why initData has nothing to read.
     */
    public static MD00600Fragment newInstance() {
        return new MD00600Fragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_md00600;
    }

    @Override
    public void initData(Bundle arguments) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Both rows share this fragment as listener; the view id tells them apart when clicked.
        view.findViewById(R.id.ll_inquiry).setOnClickListener(this);
        view.findViewById(R.id.ll_manual).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onWidgetClick(View view) {
        // A view with any other id opens nothing.
        if (view.getId() == R.id.ll_inquiry) {
            ActivityUtils.startActivity(MD00601Activity.class);
        } else if (view.getId() == R.id.ll_manual) {
            ActivityUtils.startActivity(MD01102Activity.class);
        }
    }
}
