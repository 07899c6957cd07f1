/*
 * Contract that base screens implement to give a layout id, set up their views and data, and
 * handle widget clicks.
 */
package jp.co.caltarex.minimaru_drive.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

interface IBaseView {

    int bindLayout();

    void initView(Bundle savedInstanceState, View contentView);


    void doBusiness(Context mContext);


    void initData(Bundle bundle);


    void onWidgetClick(View view);
}
