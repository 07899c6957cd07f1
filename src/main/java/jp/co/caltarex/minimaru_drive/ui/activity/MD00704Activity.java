/*
 * Shows the app's own version name and the firmware version reported by the firmware-info web
 * service, plus a "new" marker driven by the service's status flag. doBusiness sends the request
 * and sets the app version at once, while the response callback later updates the marker and the
 * firmware version text. Tapping the firmware-version row opens MD00705Activity, and back closes
 * this screen.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwInfo;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * ミニマルバージョン問い合わせ画面
 */
public class MD00704Activity extends BaseDrawerMoveActivity {
    private TextView mTvSubTitle;//title
    private TextView mTvMinimaruVer;//minimaruver
    private TextView mTvAppVer;//appver

    private LinearLayout mLlMinimaruVer;//minimar
    private LinearLayout mLlBack;//戻る
    private LinearLayout mLlCancel;//キャンセル
    private TextView mTvNew;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00704;
    }


    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        //widget findviewbyid
        findViewById();
    }

    @Override
    public void doBusiness(Context mContext) {

        //本体更新チェック問い合わせ：本APIを実行して、レスポンスよりファームウェアのバージョンを取得
        fwInfo();
        // Local value, so it is shown without waiting for the network call.
        mTvAppVer.setText(((MyApplication) Utils.getApp()).getVersionName());
    }


    /**
     *  widget click event
     * @param v the widget view
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_minimaru_version:
                ActivityUtils.startActivity(MD00705Activity.class);
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
        }
    }

    /**
     * 本体更新チェック問い合わせ：API実行
     */
    private void fwInfo() {
        HttpMethods.getInstance().wsFwInfo(new BaseObserver<BaseResponse>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {

                // FWSTS "1" or "2" makes mTvNew visible; any other value, null included, hides it,
                // because Objects.equal compares null without throwing.
                ResFwInfo resFwInfo = (ResFwInfo) baseResponse;
                // フームウェアに新バージョンがあるか否かのフラグを取得
                // フームウェアがアップデート中か否かのフラグを取得
                if (Objects.equal(resFwInfo.getFWSTS(), "1") || Objects.equal(resFwInfo.getFWSTS(), "2")) {
                    // フームウェアに新バージョンがある場合、メッセージ「新」を表示する
                    mTvNew.setVisibility(View.VISIBLE);
                } else {
                    // フームウェアに新バージョンがない場合、アップデート中でもない場合、   メッセージ「新」か表示しません。
                    mTvNew.setVisibility(View.GONE);
                }
                // GRP must be exactly "0" for FWVER to be shown; any other value shows E0029 and
                // leaves the version text as it was. The marker above is set before this check, so
                // it changes even when the error dialog appears.
                if (!"0".equals(resFwInfo.getGRP())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0029);
                } else {
                    mTvMinimaruVer.setText(resFwInfo.getFWVER());
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // On a network or HTTP failure neither the marker nor the firmware version text is
                // changed.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "\u672c\u4f53\u306e\u30d0\u30fc\u30b8\u30e7\u30f3");
            }

            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "\u672c\u4f53\u306e\u30d0\u30fc\u30b8\u30e7\u30f3");
            }
        }, mActivity));
    }
    /**
     *  widget findviewbyid
     */
    private void findViewById(){
        mTvSubTitle = findViewById(R.id.tv_subtitle);//title
        mTvSubTitle.setText(getString(R.string.MD00704_5));

        mTvMinimaruVer = findViewById(R.id.tv_minimaru_version);//バージョン番号
        mTvAppVer = findViewById(R.id.tv_app_version);

        // The row is clickable; onWidgetClick opens MD00705Activity from it.
        mLlMinimaruVer = findViewById(R.id.ll_minimaru_version);//minimar
        mLlMinimaruVer.setOnClickListener(this);

        mLlBack = findViewById(R.id.ll_back);//戻る
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mLlCancel = findViewById(R.id.ll_cancel);//キャンセル
        mLlCancel.setVisibility(View.GONE);

        // Keeps its layout-defined visibility until the firmware-info response arrives.
        mTvNew = findViewById(R.id.tv_new);
    }

    @Override
    protected void doOnBackPressed() {
        // close this activity
        finish();
    }

}
