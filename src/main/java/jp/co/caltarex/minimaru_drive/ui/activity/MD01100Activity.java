/*
 * Menu screen with two entries that open other screens: smart home opens MD01102Activity, and
 * connect product opens MD01104Activity only when the logged-in user has a cspf_id. Views are
 * bound in findViewById and then wired in the no-argument initView, and initView(Bundle, View)
 * calls the two in that order.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

public class MD01100Activity extends BaseDrawerMoveActivity {

    //back,cancel
    private LinearLayout mLlBack;
    private LinearLayout mLlCancel;
    private TextView mTvSubTitle;
    private LinearLayout mLlSmartHome;
    private LinearLayout mLlConnectProduct;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        findViewById();
        initView();
    }

    @Override
    public void doBusiness(Context context) {
    }

    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_smart_home:
                ActivityUtils.startActivity(MD01102Activity.class);
                break;
            case R.id.ll_connect_product:
                // Guava's isNullOrEmpty treats null and "" the same way, so either value sends the
                // user to the M0019 dialog instead of the next screen.
                if (!Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
                    ActivityUtils.startActivity(MD01104Activity.class);
                } else {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.M0019);
                }
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md01100;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    /**
     * Only looks the views up; their visibility, text and listeners are set afterwards in
     * initView().
     */
    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlBack = findViewById(R.id.ll_back);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mLlSmartHome = findViewById(R.id.ll_smart_home);
        mLlConnectProduct = findViewById(R.id.ll_connect_product);
    }

    private void initView() {
        mLlCancel.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        // Method references send clicks straight to onWidgetClick for back, smart home and connect
        // product, the three ids its switch handles.
        mLlBack.setOnClickListener(this::onWidgetClick);

        mTvSubTitle.setText(R.string.MD01100_1);
        mLlSmartHome.setOnClickListener(this::onWidgetClick);
        mLlConnectProduct.setOnClickListener(this::onWidgetClick);
    }

}
