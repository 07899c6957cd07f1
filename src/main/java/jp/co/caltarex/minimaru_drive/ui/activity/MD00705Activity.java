/*
 * Shows the device firmware version, the firmware status and an auto-update switch, all read from
 * the server by fwInfo, and lets the user change the auto-update mode or ask for an update. Each
 * of the three requests goes through HttpMethods with a BaseObserver whose listener splits the
 * outcome into onNext, onNetworkError and onHttpError. Only fwInfo writes the version, status and
 * update label; fwSetting and the switch rollbacks also write the switch. Both fwSetting and a
 * successful fwExe call fwInfo again, so after a change the screen is redrawn from the state the
 * server reports.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwExe;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwSetting;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;

public class MD00705Activity extends BaseDrawerMoveActivity {

    private TextView mTvSubTitle;
    private Switch mSw;
    private TextView mTvMinimaruVer;
    private TextView mTvStatus;
    private TextView mTvUpdate;

    //back,cancel
    private LinearLayout mLlBack;
    private LinearLayout mLlCancel;

    private ResFwInfo mResFwInfo;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Views must be bound before the listener below is attached, because it is set on mSw.
        findViewById();
        mSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a touch leaves the switch pressed. The setChecked calls in fwInfo and in
                // the fwSetting rollbacks run without a press, so they return here and do not send
                // a new request or start a loop.
                if (!buttonView.isPressed()) return;
                // The new checked state maps to the mode string: on sends "1" and off sends "0",
                // each with an empty time argument.
                if (mSw.isChecked()) {
                    fwSetting("1", "");
                } else {
                    fwSetting("0", "");
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Entering the screen starts only the info request; the setting and update requests wait
        // for user input.
        fwInfo();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_update:
                // The label holds the M0036 text only when fwInfo saw mode "0" with status "2". In
                // that state a tap sends nothing, and in any other visible state it starts fwExe.
                if (!getString(R.string.M0036).equals(mTvUpdate.getText().toString())) {
                    fwExe();
                }
                break;
        }
    }

    /**
     * Requests the firmware info and redraws the version, switch, status and update label from the
     * response, which is also kept in mResFwInfo.
     */
    private void fwInfo() {
        HttpMethods.getInstance().wsFwInfo(new BaseObserver<>(new IOnObserverListener() {
                                                                  @Override
                                                                  public void onNext(BaseResponse baseResponse) {
                                                                      ResFwInfo resFwInfo = (ResFwInfo) baseResponse;
                                                                      mResFwInfo = resFwInfo;
                                                                      // Only GRP "0" or "4" counts as a usable answer. Any
                                                                      // other value, null included, leaves the views
                                                                      // untouched and shows the E0031 dialog.
                                                                      if ("0".equals(resFwInfo.getGRP()) || "4".equals(resFwInfo.getGRP())) {
                                                                          mTvMinimaruVer.setText(resFwInfo.getFWVER());
                                                                          // Mode "0" turns the switch off, and any other
                                                                          // value, null included, turns it on, because
                                                                          // "0".equals(null) is false.
                                                                          if ("0".equals(resFwInfo.getFWMODE())) {
                                                                              mSw.setChecked(false);
                                                                          } else if (!"0".equals(resFwInfo.getFWMODE())) {
                                                                              mSw.setChecked(true);
                                                                          }
                                                                          // Status "0" shows M0030, and every other status,
                                                                          // null included, shows M0032.
                                                                          if ("0".equals(resFwInfo.getFWSTS())) {
                                                                              mTvStatus.setText(R.string.M0030);
                                                                          } else if (!"0".equals(resFwInfo.getFWSTS())) {
                                                                              mTvStatus.setText(R.string.M0032);
                                                                          }
                                                                          // The update label appears only with mode "0".
                                                                          // Status "1" gives the M0035 text and enables
                                                                          // mTvStatus, and status "2" gives the M0036 text and
                                                                          // disables it. For example, mode "1" with status "1"
                                                                          // reaches the else branch and hides the label.
                                                                          if ("0".equals(resFwInfo.getFWMODE()) && "1".equals(resFwInfo.getFWSTS())) {
                                                                              mTvUpdate.setVisibility(View.VISIBLE);
                                                                              mTvUpdate.setText(R.string.M0035);
                                                                              mTvStatus.setEnabled(true);
                                                                          } else if ("0".equals(resFwInfo.getFWMODE()) && "2".equals(resFwInfo.getFWSTS())) {
                                                                              mTvUpdate.setVisibility(View.VISIBLE);
                                                                              mTvUpdate.setText(R.string.M0036);
                                                                              mTvStatus.setEnabled(false);
                                                                          } else {
                                                                              mTvUpdate.setVisibility(View.GONE);
                                                                          }
                                                                      } else {
                                                                          DialogUtils.createGenericErrorDialog(mActivity, R.string.E0031);
                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onNetworkError(Throwable e) {
                                                                      // Network and HTTP failures use different message
                                                                      // ids, and both fill in the same subject text.
                                                                      DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "本体のバージョン");
                                                                  }

                                                                  @Override
                                                                  public void onHttpError(Throwable e) {
                                                                      DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "本体のバージョン");
                                                                  }
                                                              }
        ,mActivity));
    }

    /**
     * fwMode is "0" or "1" from the switch listener.
     */
    private void fwSetting(String fwMode, String fwTime) {
        // Sends the auto-update mode chosen on the switch. When this runs the switch already shows
        // the new state, so each failure path flips it back to undo the change on screen.
        HttpMethods.getInstance().wsFwSetting(new BaseObserver<>(new IOnObserverListener() {
                                                                     @Override
                                                                     public void onNext(BaseResponse baseResponse) {
                                                                         // Any SUCCESS value other than "0" is a rejection:
                                                                         // the switch is reverted and E0032 is shown.
                                                                         if (!"0".equals(((ResFwSetting) baseResponse).getSUCCESS())) {
                                                                             mSw.setChecked(!mSw.isChecked());
                                                                             DialogUtils.createGenericErrorDialog(mActivity, R.string.E0032);
                                                                         }
                                                                         // Runs after both success and rejection, so the
                                                                         // switch ends up matching whatever mode the server
                                                                         // then reports.
                                                                         fwInfo();
                                                                     }

                                                                     @Override
                                                                     public void onNetworkError(Throwable e) {
                                                                         // No refresh follows a transport failure, so
                                                                         // flipping the switch back is the only correction.
                                                                         mSw.setChecked(!mSw.isChecked());
                                                                         DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "ソフトウェア自動更新の設定");
                                                                     }

                                                                     @Override
                                                                     public void onHttpError(Throwable e) {
                                                                         mSw.setChecked(!mSw.isChecked());
                                                                         DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "ソフトウェア自動更新の設定");
                                                                     }
                                                                 }
        ,mActivity), fwMode, fwTime);
    }

    /**
     * Asks the device to run a firmware update now.
     */
    private void fwExe() {
        HttpMethods.getInstance().wsFwExe(new BaseObserver<>(new IOnObserverListener() {
                                                                 @Override
                                                                 public void onNext(BaseResponse baseResponse) {
                                                                     // GRP "0" means accepted: the M0037 message is shown
                                                                     // through the error-dialog helper, and fwInfo
                                                                     // reloads the state so the label can change. Any
                                                                     // other GRP shows E0033 with no refresh.
                                                                     if (!"0".equals(((ResFwExe) baseResponse).getGRP())) {
                                                                         DialogUtils.createGenericErrorDialog(mActivity, R.string.E0033);
                                                                     } else {
                                                                         DialogUtils.createGenericErrorDialog(mActivity, R.string.M0037);
                                                                         fwInfo();
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onNetworkError(Throwable e) {
                                                                     DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "ソフトウェア更新の指示");
                                                                 }

                                                                 @Override
                                                                 public void onHttpError(Throwable e) {
                                                                     DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "ソフトウェア更新の指示");
                                                                 }
                                                             }
        ,mActivity));
    }

    /**
     * Binds the views and sets the fixed header: the subtitle text, a visible back button and a
     * hidden cancel button.
     */
    private void findViewById() {
        mSw = findViewById(R.id.sw);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00705_5));
        mTvMinimaruVer = findViewById(R.id.tv_minimaru_version);
        mTvStatus = findViewById(R.id.tv_status);
        mTvUpdate = findViewById(R.id.tv_update);
        // The activity itself is the click listener for the update label and the back button, the
        // two ids that onWidgetClick handles.
        mTvUpdate.setOnClickListener(this);
        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
    }

    @Override
    protected void doOnBackPressed() {
        // Back only closes this screen.
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00705;
    }

    @Override
    public void initData(Bundle bundle) {

    }

}
