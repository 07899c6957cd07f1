/*
 * Menu screen whose two rows open MD00701Activity or MD00703Activity, with a header back control
 * that finishes it. initView wires the rows and the header through findViewById, and onWidgetClick
 * dispatches taps by view id. initData and doBusiness are empty, so this screen fetches nothing.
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

public class MD00700Activity extends BaseDrawerMoveActivity {

    /**
     * 機器設定テキスト
     */
    private LinearLayout mLlDevSet;
    /**
     * ネットワーク設定テキスト
     */
    private LinearLayout mLlNetSet;
    /**
     * button-閉じる
     */
    private LinearLayout mLlCancel;
    /**
     * button-戻る
     */
    private LinearLayout mLlBack;
    /**
     * label-表題
     */
    private TextView mTvSubTitle;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00700;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // 拡張：画面を初期化する<br>
        findViewById();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void doOnBackPressed() {
        // Back simply ends this menu screen.
        finish();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            // 戻る
            case R.id.ll_back:
                onBackPressed();
                break;
            // 機器設定
            case R.id.ll_devset:
                // Each row starts its screen without a bundle of extras.
                ActivityUtils.startActivity(MD00701Activity.class);
                break;
            // ネットワーク設定
            case R.id.ll_netset:
                ActivityUtils.startActivity(MD00703Activity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 画面のコンポーネントを取得する
     */
    private void findViewById() {
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00700_3));
        mLlDevSet = findViewById(R.id.ll_devset);
        mLlNetSet = findViewById(R.id.ll_netset);
        // This activity must be the click listener for its rows so that onWidgetClick receives
        // their ids; the close control is hidden and gets no listener.
        mLlDevSet.setOnClickListener(this);
        mLlNetSet.setOnClickListener(this);
        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
    }

}
