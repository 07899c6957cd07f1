/*
 * Shows the SSID stored in the local database for the device whose product id is the app's current
 * destination, next to the Wi-Fi SSID the phone is connected to. doBusiness does the database
 * lookup and the network check after initView has bound the views. mMachineInfo, filled by the
 * lookup, is what the change button needs: with a record it opens MD00200Activity carrying that
 * record's product and mobile ids, without one the tap does nothing.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * ミニマルのSSID問い合わせ画面
 */
public class MD00703Activity extends BaseDrawerMoveActivity {
    private TextView mTvSubTitle;//title
    private TextView mTvMinimaruSSID;//ミニマル
    private TextView mTvPhoneSSID;//スマートフォン
    private LinearLayout mLlBack;//戻る
    private LinearLayout mLlCancel;//キャンセル
    private Button mBtnChange;//変更ボタン

    /**
     * Stays null when no row matches, which disables the change action.
     */
    private MachineInfo mMachineInfo = null;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00703;
    }

    @Override
    public void initData(Bundle bundle) {}

    @Override
    public void initView(Bundle bundle, View contentView) {
        //widget findviewbyid
        findViewById();
    }

    @Override
    public void doBusiness(Context mContext) {

        //ミニマルIDに基づいてDBから対象IDのミニマルのSSIDを取得
        setMinimaruSsid();
        // Three outcomes: not on Wi-Fi shows M0007 in the accent color; on Wi-Fi with an empty
        // SSID shows M0034 in the accent color; otherwise the SSID itself in the default color.
        if (!NetworkUtils.getNetworkType().equals(NetworkUtils.NetworkType.NETWORK_WIFI)){// ネットワークタイプがwifiではない
            mTvPhoneSSID.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            mTvPhoneSSID.setText(R.string.M0007);
        }else if(NetworkUtils.getNetworkType().equals(NetworkUtils.NetworkType.NETWORK_WIFI)){
            if (EmptyUtils.isEmpty(NetworkUtils.getWifiSSID())){
                mTvPhoneSSID.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                mTvPhoneSSID.setText(R.string.M0034);
            }else {
                mTvPhoneSSID.setText(NetworkUtils.getWifiSSID());
            }
        }

    }
    /**
     * ミニマルIDに基づいてDBから対象IDのミニマルのSSIDを取得
     */
    private void setMinimaruSsid(){
        MachineInfoDao machineInfoDao = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao();
        try{
            // Takes the first matching row; with no rows get(0) throws, the catch below absorbs
            // it, mMachineInfo stays null and the SSID label keeps its layout text.
            mMachineInfo = machineInfoDao.queryRaw("where PRODUCT_ID = ?", ((MyApplication) Utils.getApp()).getAppDst()).get(0);
            mTvMinimaruSSID.setText(mMachineInfo.getSsid());
        } catch (Exception e){
            // Lookup failures are only logged; the screen still opens.
            e.printStackTrace();
        }
    }

    /**
     *  widget click event
     * @param v the widget view
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_change://変更ボタン
                // Ignores the tap until a database record has been loaded.
                if (EmptyUtils.isNotEmpty(mMachineInfo)){
                    Bundle bundle = new Bundle();
                    // MD00200Activity receives the ids under the keys "minimaru_id" and
                    // "device_id".
                    bundle.putString("minimaru_id", mMachineInfo.getProductId());
                    bundle.putString("device_id", mMachineInfo.getMobileId());
                    ActivityUtils.startActivity(bundle, MD00200Activity.class);
                }
                break;
        }
    }

    /**
     *  widget findviewbyid
     */
    private void findViewById(){
        mTvSubTitle = findViewById(R.id.tv_subtitle);//title
        mTvSubTitle.setText(getString(R.string.MD00703_5));

        mTvMinimaruSSID = findViewById(R.id.tv_minimaru_ssid);
        mTvPhoneSSID = findViewById(R.id.tv_phone_ssid);

        mLlBack = findViewById(R.id.ll_back);//戻る
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mLlCancel = findViewById(R.id.ll_cancel);//キャンセル
        mLlCancel.setVisibility(View.GONE);
        //change
        mBtnChange = findViewById(R.id.btn_change);
        mBtnChange.setOnClickListener(this);
    }


    @Override
    protected void doOnBackPressed() {
        // close this activity
        finish();
    }

}
