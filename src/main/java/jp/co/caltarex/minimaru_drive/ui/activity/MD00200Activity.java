/*
 * Holds the user on a waiting screen while the device is not on Wi-Fi and moves on to
 * MD00201Activity once it is. The check runs in onResume and again whenever an EventBus
 * MessageEvent reports a network type change. Registration happens in onResume and is undone in
 * onPause, so events arrive only while the screen is in the foreground. The minimaru and device
 * IDs from the bundle are forwarded unchanged and also pick the subtitle. Back finishes the screen
 * when a home destination is set and otherwise asks whether to exit the app.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MD00200Activity extends BaseDrawerNoMoveActivity {
    // マシンID
    private String mStrMinimaruId = null;
    // デバイスID
    private String mStrDeviceId = null;

   //-----------UI---------------------

    // キャンセルボタン
    private LinearLayout mLlCancel;
    // ステータス領域
    private RelativeLayout mRlStatus;

    // タイトル表示テキストラベル
    private TextView mTvTitle;
    // 表示サブタイトル
    private TextView mTvSubTitle;
    //　表示サブサブタイトル
    private TextView mTvSubSubTitle;

    // 戻るボタン
    private LinearLayout mLlBack;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00200;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            mStrMinimaruId = bundle.getString("minimaru_id");
            mStrDeviceId = bundle.getString("device_id");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        // getDevId is called only when an app-wide home destination already exists, and it runs
        // before the views below are bound.
        if(EmptyUtils.isNotEmpty((((MyApplication) Utils.getApp()).getAppDst() ))){
            getDevId();
        }
        //　画面初期設定
        this.findViewById();

    }

    @Override
    public void onWidgetClick(View view) {
        int i = view.getId();
        if (i == R.id.ll_cancel) {//キャンセル
            onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        //　イベントバスの登録解除
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //　Wi-Fi状態判断
        this.ifWifiJump();
        //　イベントバスの登録
        EventBus.getDefault().register(this);
    }


    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void doOnBackPressed() {

        // With no home destination set, back shows the exit confirmation; otherwise it just
        // finishes.
        if( EmptyUtils.isEmpty(((MyApplication) Utils.getApp()).getAppDst())){
            this.dlgExit(getString(R.string.M0023));
        }else{

            finish();
        }

    }

    /**
     * EventBusのメッセージ受信
     * @param event Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the network-type-changed message is acted on; other messages are ignored.
        if ("MESSAGE_EVENT_NETWORK_TYPE_CHANGED".equals(event.message)) {
            this.ifWifiJump();
        }
    }

    /**
     * Wi-Fi遷移
     */
    private void ifWifiJump(){
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            Bundle bundle = new Bundle();
            // The IDs may be null when initData got no bundle, and they are put as they are.
            bundle.putString("minimaru_id",mStrMinimaruId);
            bundle.putString("device_id",mStrDeviceId);
            //　アクティビティを収集する
            CacheActivityUtils.addActivity(this);
            // This screen is added to CacheActivityUtils and is not finished before
            // MD00201Activity starts.
            ActivityUtils.startActivity(bundle, MD00201Activity.class);
        }
    }

    /*
    *
    * **************************************************************************
    *                     :                画面共通処理           :
    * **************************************************************************
    *
    * コンテンツ
    *
    * 　１．　findViewById　　@param 　　　　　　　　要素　バインド　＆　注册
    * 　２．　dlgExit　　　　　@param 　　　　　　　　終了　ダイヤロググ
    *
    * */

    /**
     * 要素　バインド　＆　注册
     */
    private void findViewById() {
        mRlStatus = findViewById(R.id.rl_status);
        mRlStatus.setVisibility(View.GONE);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);

        mTvSubTitle = findViewById(R.id.tv_subtitle);

        // The first subtitle is shown only when both IDs are null or empty; either ID present
        // selects the other text.
        if(Strings.isNullOrEmpty(mStrMinimaruId) && Strings.isNullOrEmpty(mStrDeviceId)){
            mTvSubTitle.setText(R.string.MD00200_1);
        } else {
            mTvSubTitle.setText(R.string.MD00200_6);
        }

        mTvSubSubTitle = findViewById(R.id.tv_subsubtitle);
        mTvSubSubTitle.setText(R.string.MD00200_5);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setOnClickListener(this);
        mLlBack = findViewById(R.id.ll_subback);
        // INVISIBLE hides the sub-back control but keeps its space in the layout, unlike GONE.
        mLlBack.setVisibility(View.INVISIBLE);
    }


    private void dlgExit(String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_no, null);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
