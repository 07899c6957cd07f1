package jp.co.caltarex.minimaru_drive.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * <功能概要>UIの基類
 *
 */
interface IBaseView {

    /**
     * bindLayout: int
     *
     * @return int
     */
    @LayoutRes
    int bindLayout();

    /**
     * initData: void
     *
     * @param bundle bundle
     */
    void initData(final Bundle bundle);

    /**
     * Init view
     *
     * @param savedInstanceState the saved instance state
     */
    void initView(final Bundle savedInstanceState, final View contentView);

    /**
     * doBusiness: void
     *
     * @param mContext mContext
     */
    void doBusiness(@NonNull final Context mContext);

    /**
     * onWidgetClick: void
     *
     * @param view view
     */
    void onWidgetClick(View view);

}
