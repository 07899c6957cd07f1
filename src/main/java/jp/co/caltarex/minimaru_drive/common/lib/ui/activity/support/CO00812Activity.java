/*
 * Final screen of the e-mail change. It shows the new address taken from the "email" extra and
 * offers only a confirm button, which calls the inherited clearLoginInfoLater. The back press, the
 * back control and the cancel control are all disabled.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;

public class CO00812Activity extends BaseNoMoveTitle {
    /**
     * 新しいE-mail
     */
    private TextView mTvId;
    private String mEmail;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00812_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00812;
    }

    @Override
    protected boolean backIsVisible() {
        return false;
    }

    @Override
    protected boolean cancelIsVisible() {
        return false;
    }

    /**
     * Left empty, so the system back key does nothing here.
     */
    @Override
    protected void doOnBackPressed() {

    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        mEmail = intent.getStringExtra("email");
    }

    @Override
    public void initView(Bundle bundle, View container) {
        mTvId = findViewById(R.id.tv_id);
        container.findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Relies on initView having assigned mTvId; a missing extra gives null, which shows as
        // empty text.
        mTvId.setText(mEmail);
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);

        if (view.getId() == R.id.btn_sure) {
            clearLoginInfoLater();
        }
    }
}
