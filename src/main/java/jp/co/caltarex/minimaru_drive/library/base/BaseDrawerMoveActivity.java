/*
 * Keeps a drawer screen's status strip and title in step with the current move status and nickname
 * of the device the app is aimed at. onStart binds the strip and fetches the nickname. When an app
 * destination is set, onResume and onPause subscribe to the default EventBus and restart or stop
 * LocalService. doMoveInf asks for move status over UDP on an inside connection or HTTP otherwise,
 * and stores the result on the application object. A "MESSAGE_EVENT_MOVEINFO" event then makes
 * onMessageEvent redraw the buttons and notify the registered IMoveInfUpdateUi. The other HTTP
 * variants redraw directly and set mDataHistory and the static isMoveInfoError flag.
 */
package jp.co.caltarex.minimaru_drive.library.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataHistory;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataStatus;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResMoveInf;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;
import jp.co.caltarex.minimaru_drive.library.service.service.LocalService;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;
import jp.co.caltarex.minimaru_drive.library.service.udp.ReceiveSocketAsync;
import jp.co.caltarex.minimaru_drive.library.service.udp.SendSocketAsync;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00001Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SequenceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.ServiceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00501Activity;
import jp.co.caltarex.minimaru_drive.ui.fragment.IMoveInfUpdateUi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: The abstract class of having move information.
 */
public abstract class BaseDrawerMoveActivity extends CO00001Activity {
    /**
     * Inside connection.
     */
    public static final int INSIDE_CONNECTION = 0;
    /**
     * Outside connection.
     */
    public static final int OUTSIDE_CONNECTION = 1;
    /**
     * Latest move information passed to the detail screen.
     */
    public DataHistory mDataHistory;
    /**
     * These four views are bound in updateStatusBar, so they are null until onStart has run.
     */
    protected Button mBtnStatus;
    protected Button mBtnError;
    protected Button mBtnInfo;
    protected RelativeLayout mRlStatus;
    /**
     * Static, so it is shared by every instance; set lazily to the default bus before each
     * register or unregister.
     */
    private static EventBus eventBus;
    /**
     * Set through setIMoveInfUpdateUi and may be null; onMessageEvent notifies it after each
     * move-info event.
     */
    private IMoveInfUpdateUi mIMoveInfUpdateUi;
    /**
     * Holds the latest UDP request; isNeedData reads its sequence when each reply arrives, so a
     * newer sendMoveInfHome call makes replies to the older request stop matching.
     */
    private UDPReq mUdpMoveInfReq;
    /**
     * Means whether the last move information request failed.
     */
    protected static boolean isMoveInfoError;
    /**
     * Means whether the status bar is hidden because no destination is set.
     */
    public static boolean isGone;

    /**
     * updateStatusBar must run first: it binds mBtnStatus, mBtnError, mBtnInfo and mRlStatus,
     * which updateMoveBtnView then uses to show the status cached on the application.
     */
    @Override
    protected void onStart() {
        updateStatusBar();
        updateMoveBtnView(((MyApplication) Utils.getApp()).getDataMoveInf());
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Polling is set up only when a destination exists; without one updateStatusBar has hidden
        // the strip.
        if (!Strings.isNullOrEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            registerTimer();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Same condition as onResume, so the register and unregister calls pair up across the
        // lifecycle.
        if (!Strings.isNullOrEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            unregisterTimer();
        }
        super.onPause();
    }

    /**
     * Subscribes this activity to the shared bus and (re)starts LocalService; a running service is
     * stopped and started again rather than left as is.
     */
    private void registerTimer() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, for example on a second onResume.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        if (ServiceUtils.isServiceRunning(LocalService.class)) {
            ServiceUtils.stopService(LocalService.class);
            ServiceUtils.startService(LocalService.class);
        } else {
            ServiceUtils.startService(LocalService.class);
        }
    }

    /**
     * Mirror of registerTimer: unsubscribes and stops the service only if it is running.
     */
    private void unregisterTimer() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (ServiceUtils.isServiceRunning(LocalService.class)) {
            ServiceUtils.stopService(LocalService.class);
        }
    }

    /**
     * Intake event.
     *
     * @param event the event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread (ThreadMode.MAIN), so views can be touched here; the status is
        // read from the application cache, not from the event.
        if ("MESSAGE_EVENT_MOVEINFO".equals(event.message)) {
            updateMoveBtnView(((MyApplication) Utils.getApp()).getDataMoveInf());
            if (mIMoveInfUpdateUi != null) {
                mIMoveInfUpdateUi.updateUiOutside(((MyApplication) Utils.getApp()).getDataMoveInf(), false);
            }
        } else if ("MESSAGE_EVENT_NETWORK_TYPE_CHANGED".equals(event.message)) {
            onNetworkChange();
        }
    }

    /**
     * Hook for subclasses, called on "MESSAGE_EVENT_NETWORK_TYPE_CHANGED"; the default ignores it.
     */
    protected void onNetworkChange() {
        // do nothing.
    }

    /**
     * The strip starts disabled and updateMoveBtnView enables it when there is something to show;
     * a tap opens MD00501Activity with mDataHistory.
     */
    private void updateStatusBar() {
        mRlStatus = flActivityContainer.findViewById(R.id.rl_status);
        mRlStatus.setEnabled(false);
        mRlStatus.setOnClickListener(v -> {
            // When no HTTP response has filled mDataHistory yet, it is built from the full string
            // of the cached DataStatus.
            if (mDataHistory == null) {
                mDataHistory = new DataHistory().init(((MyApplication) Utils.getApp()).getDataMoveInf().getFullStr());
            }
            Bundle bundle = new Bundle();
            mDataHistory.setFrom("1");
            bundle.putSerializable("data_moveinf", mDataHistory);
            ActivityUtils.startActivity(bundle, MD00501Activity.class);
        });
        mBtnStatus = flActivityContainer.findViewById(R.id.btn_status);
        mBtnError = flActivityContainer.findViewById(R.id.btn_error);
        mBtnInfo = flActivityContainer.findViewById(R.id.btn_info);
        // With a destination, the cached nickname is shown first and getDevId then refreshes it;
        // without one, the strip is hidden and the static isGone flag is set.
        if (EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst())) {
            ((TextView) contentView.findViewById(R.id.tv_title)).setText(((MyApplication) Utils.getApp()).getDevNickName());
            getDevId();
        } else {
            mRlStatus.setVisibility(View.GONE);
            isGone = true;
        }
    }

   /**
    * Maps run status 1 or 2 to the run icon, 4 to home and anything else to stop; an error or info
    * code of "000" gives the inactive icon, any other value the active one. An empty status shows
    * the disconnected look.
    */
   public void updateMoveBtnView(DataStatus dataStatus) {
        if (EmptyUtils.isEmpty(dataStatus)) {
            initMoveErrorResource();
            return;
        }
        if (1 == dataStatus.getRunStatus() || 2 == dataStatus.getRunStatus()) { // run(1,2)
            mBtnStatus.setBackgroundResource(R.drawable.mini_ico_run);
        } else if (4 == dataStatus.getRunStatus()) { // home
            mBtnStatus.setBackgroundResource(R.drawable.mini_ico_home);
        } else {
            mBtnStatus.setBackgroundResource(R.drawable.mini_ico_stop);
        }
        // A null code fails the "000" test and takes the second branch, so it shows as active.
        if ("000".equals(dataStatus.getErrorCode())) {
            mBtnError.setBackgroundResource(R.drawable.mini_ico_alert_inact);
        } else if (!"000".equals(dataStatus.getErrorCode())) {
            mBtnError.setBackgroundResource(R.drawable.mini_ico_alert_act);
        }
        if ("000".equals(dataStatus.getInfoCode())) {
            mBtnInfo.setBackgroundResource(R.drawable.mini_ico_info_inact);
        } else if (!"000".equals(dataStatus.getInfoCode())) {
            mBtnInfo.setBackgroundResource(R.drawable.mini_ico_info_act);
        }
        // The strip is clickable unless run status is not 1 and both codes are "000". Example:
        // status 2 with "000"/"000" shows the run icon but stays disabled; status 1 with the same
        // codes is enabled.
        if (1 != dataStatus.getRunStatus() // run status
                && "000".equals(dataStatus.getErrorCode()) // error code
                && "000".equals(dataStatus.getInfoCode())) { // info code
            mRlStatus.setEnabled(false);
        } else {
            mRlStatus.setEnabled(true);
        }
    }

   /**
    * Disconnected look used for an empty status and failed requests: disconnect icon, both alerts
    * inactive, strip not clickable.
    */
   private void initMoveErrorResource() {
        // move action area
        mRlStatus.setEnabled(false);
        mBtnError.setBackgroundResource(R.drawable.mini_ico_alert_inact);
        mBtnStatus.setBackgroundResource(R.drawable.mini_ico_disconnect);
        mBtnInfo.setBackgroundResource(R.drawable.mini_ico_info_inact);
    }

    /**
     * Requests the device list and uses the nickname of the entry whose dst equals the app
     * destination as title, also caching it; if several match, the last one wins. On failure the
     * cached nickname is shown.
     */
    private void getDevId() {
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            // Looked up once, when the listener is created, and reused by all three callbacks.
            TextView tvTitle = contentView.findViewById(R.id.tv_title);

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

    /**
     * Sets i move inf update ui.
     *
     * @param iMoveInfUpdateUi update ui call back.
     */
    public void setIMoveInfUpdateUi(IMoveInfUpdateUi iMoveInfUpdateUi) {
        mIMoveInfUpdateUi = iMoveInfUpdateUi;
    }

    /**
     * Do move inf.Execute moving information demand
       (internal connect use UDP,external connect use HTTP).
     * And update UI.
     */
    public void doMoveInf() {
        // Only a net status equal to INSIDE_CONNECTION (0) uses UDP; any other value goes over
        // HTTP. Both paths end in a "MESSAGE_EVENT_MOVEINFO" post rather than redrawing directly.
        if (((MyApplication) Utils.getApp()).getNetStatus() == INSIDE_CONNECTION) {
            sendMoveInfHome();
        } else {
            wsMoveInfo();
        }
    }

    /**
     * Builds a REQ/MOVEINF request with a fresh sequence and the app's src and dst. The receive
     * task is queued before the send task so it is already set up when the reply can come back.
     */
    private void sendMoveInfHome() {
        mUdpMoveInfReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(((MyApplication) Utils.getApp()).getAppSrc())
                .setDst(((MyApplication) Utils.getApp()).getAppDst())
                .setGrp("REQ")
                .setCmd("MOVEINF");
        // ----- [receive] -----
        receiveMoveInf();

        // ----- [send] -----
        SendSocketAsync sendSocketAsync = new SendSocketAsync(
                result -> {
                }).setIsEncrypt(true);
        sendSocketAsync.setTargetIp(((MyApplication) Utils.getApp()).getProductIpAddr());
        // The send result is ignored; the outcome only arrives through the receive task.
        sendSocketAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpMoveInfReq);
    }

    /**
     * Replies are filtered by isNeedData. A null reply or NAK clears the cached status, an ACK is
     * parsed from its second data field (index 1), and any other group leaves the cache unchanged;
     * the event is posted in every case.
     */
    private void receiveMoveInf() {
        ReceiveSocketAsync receiveSocketAsync = new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes udpRes) {
                if (udpRes == null) {
                    ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                } else if ("NAK".equals(udpRes.getGrp())) {
                    ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                } else if ("ACK".equals(udpRes.getGrp())) {
                    DataStatus dataStatus = DataStatus.getInstance().init(udpRes.getDatas().get(1));
                    ((MyApplication) Utils.getApp()).setDataMoveInf(dataStatus);
                }
                // Posted even when the status was cleared, so onMessageEvent redraws the
                // disconnected look.
                EventBus.getDefault().post(new MessageEvent(
                        "MESSAGE_EVENT_MOVEINFO"));
            }
            @Override
            public boolean isNeedData(UDPRes res) {
                // A reply counts only if it echoes the request sequence, comes from our
                // destination, is addressed to our src, is not itself a REQ and is a MOVEINF
                // command.
                return mUdpMoveInfReq.getSeq().equals(res.getSeq())
                        && res.getSrc().equals(((MyApplication) Utils.getApp()).getAppDst())
                        && res.getDst().equals(((MyApplication) Utils.getApp()).getAppSrc())
                        && !"REQ".equals(res.getGrp())
                        && "MOVEINF".equals(res.getCmd());
            }
        });
        // The receive task is given the app destination.
        receiveSocketAsync.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, ((MyApplication) Utils.getApp()).getAppDst());
    }

    /**
     * If have move information show error dialog.
     *
     * @param iMoveInfUpdateUi update ui interface.
     */
    public void moveInfoShowErrDlg(IMoveInfUpdateUi iMoveInfUpdateUi) {
        // GRP "1" or "2", "3", "4" and "5" each reset the strip and show their own error dialog;
        // "0" parses DATA, updates the buttons and mDataHistory and notifies the callback with
        // false. Any other GRP does nothing. Failures set isMoveInfoError and show a dialog. Only
        // this variant passes mActivity to BaseObserver.
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResMoveInf responseT = (ResMoveInf) response;
                if ("1".equals(responseT.getGRP()) ||
                        "2".equals(responseT.getGRP())) {
                    initMoveErrorResource();
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0013);
                } else if ("3".equals(responseT.getGRP())) {
                    initMoveErrorResource();
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.M0025);
                } else if ("4".equals(responseT.getGRP())) {
                    initMoveErrorResource();
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0042);
                } else if ("5".equals(responseT.getGRP())) {
                    initMoveErrorResource();
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0041);
                } else if ("0".equals(responseT.getGRP())) {
                    isMoveInfoError = false;
                    // The same DATA string is parsed into both a DataStatus and a DataHistory with
                    // getPosListDataComma(..., 3), and the first element of each list is used. The
                    // application cache is not updated here.
                    DataStatus dataStatus = new DataStatus().getPosListDataComma(responseT.getDATA(), 3).get(0);
                    updateMoveBtnView(dataStatus);
                    mDataHistory = new DataHistory().getPosListDataComma(responseT.getDATA(), 3).get(0);
                    if (iMoveInfUpdateUi != null) {
                        iMoveInfUpdateUi.updateUiOutside(dataStatus, false);
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                initMoveErrorResource();
                isMoveInfoError = true;
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "\u52d5\u4f5c\u60c5\u5831");
            }

            @Override
            public void onHttpError(Throwable throwable) {
                initMoveErrorResource();
                isMoveInfoError = true;
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "\u52d5\u4f5c\u60c5\u5831");
            }
        }, mActivity));
    }

    /**
     * Move information (external connection).
     */
    public void moveInfo() {
        // Silent variant: no dialogs, any GRP other than "0" resets the strip, and the application
        // cache is left untouched.
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResMoveInf responseT = (ResMoveInf) response;
                if ("0".equals(responseT.getGRP())) {
                    isMoveInfoError = false;
                    DataStatus dataStatus = new DataStatus().getPosListDataComma(responseT.getDATA(), 3).get(0);
                    updateMoveBtnView(dataStatus);
                    mDataHistory = new DataHistory().getPosListDataComma(responseT.getDATA(), 3).get(0);
                } else {
                    initMoveErrorResource();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                initMoveErrorResource();
                // move information API error.
                isMoveInfoError = true;
            }

            @Override
            public void onHttpError(Throwable throwable) {
                initMoveErrorResource();
                // move information API error.
                isMoveInfoError = true;
            }
        }));
    }

    /**
     * Move information callback ui (external connection).
     *
     * @param iMoveInfUpdateUi update ui.
     */
    public void moveInfo(IMoveInfUpdateUi iMoveInfUpdateUi) {
        // Same as moveInfo() but also notifies the given callback, passing true where
        // moveInfoShowErrDlg and onMessageEvent pass false.
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResMoveInf responseT = (ResMoveInf) response;
                if ("0".equals(responseT.getGRP())) {
                    isMoveInfoError = false;
                    DataStatus dataStatus = new DataStatus().getPosListDataComma(responseT.getDATA(), 3).get(0);
                    updateMoveBtnView(dataStatus);
                    mDataHistory = new DataHistory().getPosListDataComma(responseT.getDATA(), 3).get(0);
                    if (iMoveInfUpdateUi != null) {
                        iMoveInfUpdateUi.updateUiOutside(dataStatus, true);
                    }
                } else {
                    initMoveErrorResource();
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                initMoveErrorResource();
                // move information API error.
                isMoveInfoError = true;
            }

            @Override
            public void onHttpError(Throwable throwable) {
                initMoveErrorResource();
                // move information API error.
                isMoveInfoError = true;
            }
        }));
    }

    /**
     * Move information demand (external connection).
     */
    public void wsMoveInfo() {
        // The HTTP path used by doMoveInf. GRP "0", "3" or "4" count as usable here, while
        // moveInfoShowErrDlg shows errors for "3" and "4". Result goes to the application cache
        // and is shown through the event, not by redrawing directly.
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResMoveInf responseT = (ResMoveInf) response;
                // Objects.equals copes with a null GRP, which then falls into this branch and
                // clears the cache.
                if (!Objects.equals(responseT.getGRP(), "0")
                        && !Objects.equals(responseT.getGRP(), "3")
                        && !Objects.equals(responseT.getGRP(), "4")) {
                    ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                } else {
                    isMoveInfoError = false;
                    try {
                        // DATA is split on commas and element index 3 holds the status; for
                        // "a,b,c,d" that is "d". Fewer than four pieces, or null DATA, throws, and
                        // the catch clears the cache.
                        List<String> list = Splitter.on(",").splitToList(responseT.getDATA());
                        DataStatus dataStatus = DataStatus.getInstance().init(list.get(3));
                        ((MyApplication) Utils.getApp()).setDataMoveInf(dataStatus);
                    } catch (Exception exception) {
                        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                    }
                }
                // Posted on every outcome so subscribers redraw, including the disconnected look
                // after a clear.
                EventBus.getDefault().post(new MessageEvent(
                        "MESSAGE_EVENT_MOVEINFO"));
            }

            // Network and HTTP failures both clear the cache, set the error flag and still post
            // the event.
            @Override
            public void onNetworkError(Throwable throwable) {
                ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                // move information API error.
                isMoveInfoError = true;
                EventBus.getDefault().post(new MessageEvent(
                        "MESSAGE_EVENT_MOVEINFO"));
            }

            @Override
            public void onHttpError(Throwable throwable) {
                ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                // move information API error.
                isMoveInfoError = true;
                EventBus.getDefault().post(new MessageEvent(
                        "MESSAGE_EVENT_MOVEINFO"));
            }
        }));
    }
}
