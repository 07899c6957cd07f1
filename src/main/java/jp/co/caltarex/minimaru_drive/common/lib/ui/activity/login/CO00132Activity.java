/*
 * Completion screen that takes the "email" extra in initData, puts it into a text view in
 * doBusiness, and finishes when its confirm button is pressed.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;

/**
 * 登録完了ページ
 */
public class CO00132Activity extends BaseNoMoveTitle {

    //Email
    private TextView mTvId;

    //Email
    private String mEmail;

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00132_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00132;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mEmail = getIntent().getStringExtra("email");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mTvId = findViewById(R.id.tv_id);

        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Uses mTvId set in initView; if the extra was absent, null is passed and the view shows
        // empty text.
        mTvId.setText(mEmail);
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        int id = view.getId();
        if (id == R.id.btn_sure) {
            finish();
        }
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
     * Back does nothing, and the back and cancel controls are hidden, so the confirm button is
     * what closes this screen.
     */
    @Override
    protected void doOnBackPressed() {

    }
}
