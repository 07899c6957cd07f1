/*
 * Shows the combined terms page and enables next only when both agreement boxes are ticked. Next
 * opens CO00121 for a result under INTENT_REQUEST. When RESULT_OK comes back this screen finishes
 * too, so the registration screens close together.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import jp.co.caltarex.base_appliance_app.weight.MyWebView;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;

/**
 * 新規利用同意画面
 */
public class CO00120Activity extends BaseNoMoveTitle {

    private MyWebView mWv;
    private Button mBtnNext;
    private CheckBox mCb1;
    private CheckBox mCb2;
    /**
     * Shared request code: CO00121 also uses it when opening CO00122, so results along the chain
     * are matched against this one value.
     */
    public static final int INTENT_REQUEST = 1;

    @Override
    protected String setTvSubTitle() {
        return this.getString(R.string.CO00120_TITLE);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_co00120;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        mWv = findViewById(R.id.wv);

        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mBtnNext.setEnabled(false);
        mCb1 = findViewById(R.id.cb_agreement_1);
        mCb2 = findViewById(R.id.cb_agreement_2);

        // Both boxes must be ticked, since this screen has no optional rows; unticking either one
        // disables next.
        mCb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && mCb2.isChecked()) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });
        mCb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && mCb1.isChecked()) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        });

        initData();

    }


    private void initData() {


        mWv.loadUrl("https://terms.example/my/termsofuse/mobile.html");

        // The boxes become clickable only after a successful page load; a load error does nothing.
        mWv.setWebError(new MyWebView.WebError() {
            @Override
            public void onWebSuccessDo() {
                mCb1.setClickable(true);
                mCb2.setClickable(true);
            }

            @Override
            public void onWebErrorDo() {

            }
        });


    }

    @Override
    public void onWidgetClick(View v) {
        super.onWidgetClick(v);
        if (v.getId() == R.id.btn_next) {


            // The result code of CO00121 decides in onActivityResult whether this screen closes.
            startActivityForResult(new Intent(this, CO00121Activity.class), INTENT_REQUEST);


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or back-pressed CO00121 returns without RESULT_OK and leaves this screen
        // open.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_REQUEST) {
                finish();
            }

        }

    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    protected void doOnBackPressed() {
        finish();
    }
}
