/*
 * Terms-update screen reached from login: it shows a bundled HTML page with WebView error dialogs
 * turned off, and Next forwards the intent it was started with, extras included, to CO00112 for a
 * result. When that screen returns RESULT_OK, this one finishes too; back simply finishes.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.co.caltarex.base_appliance_app.weight.MyWebView;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;

public class CO00111Activity extends BaseNoMoveTitle {
    private MyWebView mWv;

    @Override
    public int bindLayout() {
        return R.layout.activity_co00111;
    }

    @Override
    protected String setTvSubTitle() {
        return getString(R.string.CO00111_TITLE);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById(R.id.btn_next).setOnClickListener(this);
        mWv = findViewById(R.id.wv);
        initData();
    }

    private void initData() {
        // A load failure here shows no dialog, though MyWebView still swaps in the blank page.
        mWv.setShowError(false);
        mWv.loadUrl("file:///android_asset/html/terms_update.html");
    }

    @Override
    public void onWidgetClick(View view) {
        super.onWidgetClick(view);
        if (view.getId() == R.id.btn_next) {
            Intent intent = getIntent();
            // Reusing the received intent with a new target class carries the login extras
            // unchanged to CO00112.
            intent.setClass(CO00111Activity.this, CO00112Activity.class);
            startActivityForResult(intent, INTENT_REQUEST);
        }
    }

    public static final int INTENT_REQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, a cancelled one included, leaves this screen open so the user can
        // press Next again.
        if (resultCode == RESULT_OK && requestCode == INTENT_REQUEST) {
            finish();
        }
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }
}
