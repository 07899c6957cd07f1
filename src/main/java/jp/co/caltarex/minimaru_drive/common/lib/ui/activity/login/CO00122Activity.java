/*
 * Shows the entered email, a masked password and, if given, the country, and on confirm sends them
 * with wsUserConfirm. A status of "0" opens CO00123 with the returned cspf_id and finishes with
 * RESULT_OK, which closes CO00121 and in turn CO00120. Any other status, and both kinds of request
 * error, only show a dialog and keep this screen open.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethodsHitachiWeb;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserConfirm;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

/**
 * （同意事項）アカウント入力内容確認画面
 */
public class CO00122Activity extends BaseNoMoveTitle {

    private TextView mTvId;
    private TextView mTvPwd;
    private TextView mTvCountry;

    @Override
    public int bindLayout() {
        return R.layout.activity_co00122;
    }

    @Override
    protected String setTvSubTitle() {
        return this.getString(R.string.CO00122_TITLE);
    }

    private LinearLayout mLlCountry;

    /**
     * Set in initData from the extras written by CO00121; mCountry and mCountryCode are null when
     * no country was chosen.
     */
    private String mEmail, mPwd, mCountryCode,mCountry;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();


        mEmail = intent.getStringExtra("email");
        mPwd = intent.getStringExtra("password");
        mCountry = intent.getStringExtra("country");
        mCountryCode = intent.getStringExtra("countryCode");

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {


        mLlCountry = findViewById(R.id.ll_country);
        mTvId = findViewById(R.id.tv_id);
        mTvPwd = findViewById(R.id.tv_pwd);
        mTvCountry = findViewById(R.id.tv_country);

        contentView.findViewById(R.id.btn_sure).setOnClickListener(this);

    }

    @Override
    public void onWidgetClick(View v) {
        super.onWidgetClick(v);
        if (v.getId() == R.id.btn_sure) {
            doRegister();

        }
    }

    private void doRegister() {


        // This sends the email, password, mCountryCode and an empty last argument, and status "0"
        // means success.
        HttpMethodsHitachiWeb.getInstance().wsUserConfirm(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResUserConfirm resUserConfirm = (ResUserConfirm) response;

                // Any status but "0", including null, shows the error and lets the user confirm
                // again.
                if (!Objects.equal(resUserConfirm.getStatus(), "0")) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0008, R.string.CO00122_1);

                } else {

                    // The next screen is started before this one finishes, and the cspf_id from
                    // the response is its only extra.
                    Intent intent = new Intent(CO00122Activity.this, CO00123Activity.class);
                    intent.putExtra("cspf_id", resUserConfirm.getCspf_id());
                     startActivity(intent);
                    setResult(RESULT_OK);
                    finish();

                }


            }

            @Override
            public void onHttpError(Throwable e) {
                // Like a bad status, HTTP and network failures leave this screen open for another
                // attempt.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0007,R.string.CO00122_1);
            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0006,R.string.CO00122_1);
            }
        }, mActivity), mEmail,mPwd,mCountryCode,"");
    }

    @Override
    public void doBusiness(Context mContext) {
        // Depends on initData having read the extras first, and on a non-null password, which
        // CO00121 always supplies. One ● is added per character, so an 8-character password shows
        // eight dots.
        mTvId.setText(mEmail);
        StringBuilder sbuilder = new StringBuilder();
        for (int i = 0; i < mPwd.length(); i++) {
            sbuilder.append("●");
        }
        mTvPwd.setText(sbuilder.toString());
        // The country row is made visible only when a country name came in; otherwise it keeps its
        // layout visibility.
        if (mCountry != null) {
            mTvCountry.setText(mCountry);
            mLlCountry.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void doOnBackPressed() {
        // Back finishes without a result, so CO00121 stays open with its entries.
        finish();
    }
}
