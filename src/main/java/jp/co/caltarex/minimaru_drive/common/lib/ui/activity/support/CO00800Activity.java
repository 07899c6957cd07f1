/*
 * Menu screen for member information: it binds six row layouts from activity_co00800, registers
 * this activity as their click listener and dispatches clicks in onWidgetClick. The first row
 * calls the inherited doLogout, and rows two to four open CO00810, CO00820 and CO00830 through
 * ActivityUtils. No data is loaded, since initData and doBusiness are empty, and back just
 * finishes the screen.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;

/**
 * 会員情報管理
 */
public class CO00800Activity extends BaseNoMoveTitle {
    /**
     * 利用者登録(ログアウト)
     */
    private LinearLayout mLlLogout;
    /**
     * 利用者情報
     */
    private LinearLayout mLlUserInfo;
    /**
     * 本人確認設定
     */
    private LinearLayout mLlIdentity;
    /**
     * パスワード変更
     */
    private LinearLayout mLlPassword;
    /**
     * 設定の管理
     */
    private LinearLayout mLlSettings;
    /**
     * 利用者登録
     */
    private LinearLayout mLlRegister;

    @Override
    protected boolean cancelIsVisible() {
        // Hides the inherited cancel control, leaving back, which finishes the activity, as the
        // way out.
        return false;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00800_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00800;
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle bundle, View container) {
        // Must run before the listener calls below, which would throw NullPointerException on
        // unassigned fields.
        findViewById();

        mLlLogout.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mLlIdentity.setOnClickListener(this);
        mLlPassword.setOnClickListener(this);
        mLlSettings.setOnClickListener(this);
        mLlRegister.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        // Objects.equals boxes both ints to Integer, so this compares values just as == would.
        if (Objects.equals(view.getId(), R.id.ll1)) {
            //ログアウト
            doLogout();
        } else if (Objects.equals(view.getId(), R.id.ll2)) {
            // 利用者情報
            ActivityUtils.startActivity(CO00810Activity.class);
        } else if (Objects.equals(view.getId(), R.id.ll3)) {
            // 本人確認設定
            ActivityUtils.startActivity(CO00820Activity.class);
        } else if (Objects.equals(view.getId(), R.id.ll4)) {
            // パスワード変更
            ActivityUtils.startActivity(CO00830Activity.class);
        }
    }

    private void findViewById() {
        // Ids ll1 to ll6 map in order to logout, user info, identity, password, settings and
        // register; onWidgetClick matches against the same ids.
        mLlLogout = findViewById(R.id.ll1);
        mLlUserInfo = findViewById(R.id.ll2);
        mLlIdentity = findViewById(R.id.ll3);
        mLlPassword = findViewById(R.id.ll4);
        mLlSettings = findViewById(R.id.ll5);
        mLlRegister = findViewById(R.id.ll6);
    }
}
