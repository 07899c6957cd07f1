/*
 * Choice screen with two entries, each opening MD01103Activity with a "service_type" extra of "g"
 * or "a". That screen uses the value to pick its manual page, button label and app to launch. The
 * back link closes this screen.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;

public class MD01102Activity extends BaseDrawerMoveActivity {

    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private TextView mTvSubTitle;
    private LinearLayout mLlGoogle;
    private LinearLayout mLlAmazon;


    @Override
    public int bindLayout() {
        return R.layout.activity_md01102;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById();
        initView();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_google:
                jumpActivity("g");
                break;
            case R.id.ll_amazon:
                jumpActivity("a");
                break;
        }
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    /**
     * The "service_type" key must match the key MD01103Activity.initData reads; with any other key
     * that screen gets null and does nothing type-specific.
     */
    private void jumpActivity(String serviceType) {
        Bundle bundle = new Bundle();
        bundle.putString("service_type", serviceType);
        ActivityUtils.startActivity(bundle, MD01103Activity.class);
    }

    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlBack = findViewById(R.id.ll_back);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mLlGoogle = findViewById(R.id.ll_google);
        mLlAmazon = findViewById(R.id.ll_amazon);
    }

    /**
     * Swaps the cancel link for the back link and wires both choices to onWidgetClick.
     */
    private void initView() {
        mLlCancel.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this::onWidgetClick);

        mTvSubTitle.setText(R.string.MD01102_1);

        mLlGoogle.setOnClickListener(this::onWidgetClick);
        mLlAmazon.setOnClickListener(this::onWidgetClick);
    }

}
