/*
 * Base for drawer screens without move status: onStart hides the status button, and getDevId,
 * which subclasses call because this class never does, shows the device nickname in the title.
 */
package jp.co.caltarex.minimaru_drive.library.base;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00001Activity;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * Description： The abstract class of !!!NO!!! having move information.
 */
public abstract class BaseDrawerNoMoveActivity extends CO00001Activity {
    /**
     * If the layout lacks btn_status, findViewById returns null; the resulting exception is caught
     * and logged at debug level so onStart still reaches super.
     */
    @Override
    protected void onStart() {
        try {
            Button mBtnStatus = contentView.findViewById(R.id.btn_status);
            mBtnStatus.setVisibility(View.GONE);
            mBtnStatus.setBackgroundResource(R.drawable.mini_ico_disconnect);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        super.onStart();
    }

    /**
     * Retrieve product name and display.
     */
    protected void getDevId() {
        // With a destination set, the cached nickname is shown at once, before the request
        // returns.
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            tvTitle.setText(((MyApplication) Utils.getApp()).getDevNickName());
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The entry whose dst equals the app destination supplies the title and is cached (the
        // last match wins); on network or HTTP failure the title is made visible with the cached
        // nickname even when no destination is set.
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResGetDevId getDevIdRes = (ResGetDevId) response;
                List<DevInfo> devInfos = new DevInfo().convertToListData(getDevIdRes.getDEVINFO());
                for (DevInfo item : devInfos) {
                    if (item.getDst().equals(((MyApplication) Utils.getApp()).getAppDst())) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(item.getNickName());
                        ((MyApplication) Utils.getApp()).setDevNickName(item.getNickName());
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(((MyApplication) Utils.getApp()).getDevNickName());
                LogUtils.e(Log.getStackTraceString(throwable));
            }

            @Override
            public void onHttpError(Throwable throwable) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(((MyApplication) Utils.getApp()).getDevNickName());
                LogUtils.e(Log.getStackTraceString(throwable));
            }
        }));

    }

}
