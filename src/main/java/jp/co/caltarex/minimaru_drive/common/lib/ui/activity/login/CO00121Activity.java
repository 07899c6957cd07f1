/*
 * Collects an email, a password typed twice and an optional country, then opens CO00122 for
 * confirmation. Validation stops at the first failed rule: an empty field, mismatched passwords,
 * then RegexUtils.checkPWd. The country list and its picker are built on first use and reused
 * after that. When CO00122 returns RESULT_OK, this screen passes RESULT_OK up to CO00120 and
 * finishes.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;

import java.util.List;

import jp.bigkoo.pickerview.OptionsPickerView;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.base.BaseNoMoveTitle;
import jp.co.caltarex.minimaru_drive.common.lib.ui.entity.Country;
import jp.co.caltarex.minimaru_drive.library.utils.DataUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.RegexUtils;

/**
 * 登録情報入力画面
 */
public class CO00121Activity extends BaseNoMoveTitle {

    @Override
    public int bindLayout() {
        return R.layout.activity_co00121;
    }

    private TextView mTvCountry;
    private EditText mEtId;
    private EditText mEtPwd;
    private EditText mEtPwd2;

    @Override
    protected String setTvSubTitle() {
        return this.getString(R.string.CO00121_TITLE);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private LinearLayout mLlCountry;
    /**
     * Created on the first tap on the country field and reused for later taps.
     */
    private OptionsPickerView mPickerView;

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {


        mEtId = findViewById(R.id.et_id);
        mEtPwd = findViewById(R.id.et_pwd);
        mEtPwd2 = findViewById(R.id.et_pwd2);
        mTvCountry = findViewById(R.id.tv_country);
        mLlCountry = findViewById(R.id.ll_country);
        mTvCountry.setOnClickListener(this);

        // The confirm button and the country (above) get click listeners here.
        findViewById(R.id.btn_sure).setOnClickListener(this);


    }

    /**
     * mCountries is loaded once from DataUtils; mCountry stays null until the user confirms a
     * choice in the picker.
     */
    private List<Country> mCountries;
    private Country mCountry;

    @Override
    public void onWidgetClick(View v) {
        super.onWidgetClick(v);
        if (v.getId() == R.id.btn_sure) {
            doRegister();

        } else if (v.getId() == R.id.tv_country) {
            countrySelect();
        }
    }

    private void countrySelect() {
        if (mCountries == null) {
            mCountries = DataUtils.getCountryList(this);
        }
        if (mPickerView == null) {
            mPickerView = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {
                // options1 indexes mCountries directly, which works because the same list is given
                // to setPicker; the other two wheel indices are ignored.
                mCountry = mCountries.get(options1);

                dealCountry();
            })
                    .setCancelText(getString(R.string.WORD_CANCEL))
                    .setSubmitText(getString(R.string.WORD_CONFIRM))
                    .setTitleText(getString(R.string.CO00121_M06))
                    .setDividerColor(Color.TRANSPARENT)
                    .setLineSpacingMultiplier(2.0f)
                    .setSubmitColor(0xFF308FFF)
                    .setCancelColor(0xFF308FFF)
                    .build();
            mPickerView.setPicker(mCountries);
        }
        mPickerView.show();
    }

    private void dealCountry() {
        // A null selection leaves the country text unchanged.
        if (mCountry == null) return;
        mTvCountry.setText(mCountry.country);
    }

    private void doRegister() {
        String email = mEtId.getText().toString();
        String pwd1 = mEtPwd.getText().toString();
        String pwd2 = mEtPwd2.getText().toString();


        // Text is not trimmed, so a field holding only spaces passes this check.
        if (Strings.isNullOrEmpty(email) ||
                Strings.isNullOrEmpty(pwd1) ||
                Strings.isNullOrEmpty(pwd2) ) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0020, getString(R.string.CO00121_1));

        } else if (!TextUtils.equals(pwd1, pwd2)) {//两个密码不一致
            // The two entries are compared exactly. The pattern check below runs only when they
            // match, and it checks only pwd1.
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0028, R.string.CO00121_3, R.string.CO00121_4);
        } else if (!RegexUtils.checkPWd(pwd1)) {
            DialogUtils.createGenericErrorDialog(mActivity, R.string.CO_E0029);

        } else {
            // The keys email, password, country and countryCode are the names CO00122 reads in its
            // initData.
            Intent intent = new Intent(this, CO00122Activity.class);
            intent.putExtra("email", email);
            intent.putExtra("password", pwd1);

            // Without a chosen country neither country extra is set, and CO00122 then keeps its
            // country row as laid out.
            if (mCountry != null) {
                intent.putExtra("country", mCountry.country);
                intent.putExtra("countryCode", mCountry.countryCode);
            }
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, CO00120Activity.INTENT_REQUEST);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing RESULT_OK on lets CO00120 close as well; any other result keeps this form open
        // with its entries.
        if (resultCode == RESULT_OK) {
            if (requestCode == CO00120Activity.INTENT_REQUEST) {
                setResult(RESULT_OK);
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
