/*
 * Drives a movement control screen for one device, identified by a minimaru id and a device id.
 * Button presses, the course radio buttons and the switch become control instructions, and a
 * repeating timer fetches movement info that redraws which controls are enabled. networkStatus
 * picks the route. On Wi-Fi a broadcast UDP SEARCH whose ACK gives a host IP selects
 * HOME_CONNECTION, and commands then go as encrypted UDP CTRLINS/MOVEINF messages to that IP.
 * Otherwise OUTSIDE_CONNECTION sends HTTP requests and calls on the hosting MD00300Activity, which
 * answers through updateUiOutside. mConnectStatus, mStrIpAddr, the static period and the static
 * flags carry state between these paths. The timer runs only while the fragment is visible and
 * resumed, and each UDP exchange stops it until a reply arrives.
 */
package jp.co.caltarex.minimaru_drive.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataHistory;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataStatus;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResCtrlIns;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.base.BaseFragment;
import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;
import jp.co.caltarex.minimaru_drive.library.service.udp.ReceiveSocketAsync;
import jp.co.caltarex.minimaru_drive.library.service.udp.SendSocketAsync;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.MoveViewStatusUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SequenceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00301Activity;
import jp.co.caltarex.minimaru_drive.ui.view.CustomDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移動
 * <p>
 * 移動画面
 */
public class MD00300Fragment extends BaseFragment implements IMoveInfUpdateUi, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Bound in findViewById. mTvTitle is looked up in the activity's layout; all the others come
     * from the fragment's own view.
     */
    private TextView mTvTitle, mTvCourseNormal, mTvCourseManner, mTvRunControl, mTvTimeMinute, mTvLikeMode;
    private Button mBtnHome, mBtnSearch, mBtnSpot, mBtnSetting, mBtnBefore, mBtnAfter, mBtnLeft, mBtnRight, mBtnStart;
    private FrameLayout mFlCircle;
    private Switch mSw;
    private RelativeLayout mRlTimeMinute;
    private RadioGroup mRadioGroup;
    private RadioButton mRbAuto, mRbCautious, mRbFavorite;

    /**
     * The latest request of each kind is kept so its receiver's isNeedData can compare the reply's
     * sequence number with it. Building a new request of the same kind replaces the field, so a
     * late reply to the older request no longer matches.
     */
    private UDPReq mUdpSearchReq, mUdpCtrlInsReq, mUdpMoveInfReq;
    /**
     * mStrIpAddr is set only from a SEARCH ACK and reset to null whenever the outside route is
     * chosen. The home-route UDP sends use it as their target address.
     */
    private String mStrMinimaruId, mStrIpAddr, mStrDeviceId, mStrNickName;

    private CustomDialog mProgressDlg;

    /**
     * Set by onTouch on the switch and consumed by onCheckedChanged, so only a toggle the user
     * touched sends a command. afterClickUpdateUiCourse clears it before moving the switch from
     * code. Being static, it is shared by every instance of the fragment.
     */
    private static Boolean mIsTouched = false;
    private static final int HOME_CONNECTION = 0;
    private static final int OUTSIDE_CONNECTION = 1;
    /**
     * -1 means neither route has been chosen yet. onControllerClick, onCourseClick,
     * onModeSliderChanged and sendMoveInf all do nothing while it stays -1.
     */
    private int mConnectStatus = -1;
    /**
     * mLikeMode holds the last mode reported by the device and is passed to the settings screen.
     * mLikeModeResult holds a course returned from that screen; -1 means none is pending, and
     * onResume sends any pending value and then resets it.
     */
    private int mLikeMode = -1;
    private int mLikeModeResult = -1;

    // false の場合、次回の接続状態確認を一度だけスキップする
    private static Boolean mIsDoNetStatus = true;

    /**
     * Handler() with no argument binds to the looper of the thread that constructs the fragment.
     * timerRunnable and startTimer/stopTimer post to and remove from it.
     */
    private Handler timerHandler = new Handler();

    private static final long THREE_SECOND = 3000;
    private static final long ONE_MINUTE = 1 * 60 * 1000;
    private static final long TIME_SEND_MOVE_INF = 200;
    /**
     * Static, so the interval chosen by getNetToUpdateUi carries over to later instances. It
     * starts at one minute and becomes 3000 ms once a home connection is found.
     */
    private static long period = ONE_MINUTE;

    /**
     * Holds the instance most recently built by newInstance; getInstance returns it, or null
     * before any instance has been built.
     */
    private static MD00300Fragment mFragment;

    /**
     * 決定されたperiodで繰り返し実行
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // isTimer true keeps failed polls silent and tells the UDP receiver not to restart the
            // timer, because the next line already reschedules it. period is read afresh on every
            // run.
            sendMoveInf(true);
            LogUtils.i("timerRunnable");
            timerHandler.postDelayed(this, period);
        }
    };

    /**
     * 操作ボタン押下では移動指示後
     * 移動モード、動作状態を取得するため、
     * 指定秒後に1回だけ実行
     */
    private Handler timerHandlerSendMoveInf = new Handler();
    /**
     * Posted 200 ms after a UDP instruction is acknowledged. isTimer false makes failures show a
     * dialog and makes the reply handler cancel the progress dialog and restart the timer.
     */
    private Runnable timerRunnableSendMoveInf = () -> sendMoveInf(false);


    /**
     * MD00300Fragment
     *
     * @param nickName   nick name
     * @param minimaruId product id
     * @param deviceId   device id
     * @return MD00300Fragment
     */
    public static MD00300Fragment newInstance(String minimaruId, String deviceId, String nickName) {

        // These keys must match the ones initData reads back.
        Bundle bundle = new Bundle();
        bundle.putString("minimaru_id", minimaruId);
        bundle.putString("device_id", deviceId);
        bundle.putString("nickname", nickName);

        MD00300Fragment fragment = new MD00300Fragment();
        fragment.setArguments(bundle);
        // Each newInstance call replaces the static reference that getInstance returns.
        mFragment = fragment;
        return fragment;
    }

    /**
     * get MD00300Fragment
     *
     * @return MD00300Fragment
     */
    public static MD00300Fragment getInstance() {
        return mFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the first tab re-checks the connection, unless a return from the settings
        // screen has asked for one skip. In that case the skip is used up by resetting the flag to
        // true.
        if (tab.getPosition() == 0) {
            if (mIsDoNetStatus) {
                networkStatus();
            } else {
                mIsDoNetStatus = true;
            }

            // H/Wバージョンを更新する
            ((MD00300Activity) mActivity).fwInfo();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_md00300;
    }

    @Override
    public void initData(Bundle arguments) {
        // With no arguments all three fields stay null, and onResume then falls through to
        // getDevId for the title.
        if (EmptyUtils.isNotEmpty(arguments)) {
            mStrMinimaruId = arguments.getString("minimaru_id");
            mStrDeviceId = arguments.getString("device_id");
            mStrNickName = arguments.getString("nickname");
        }

    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        findViewById(view);
        mProgressDlg = new CustomDialog(this.mActivity);
    }

    @Override
    public void onWidgetClick(View view) {
        // Instruction type 1 settings: home 7, search 9, spot 8, before 3, after 6, left 5, right
        // 4. The course radio buttons use instruction type 2, with auto 1 and cautious 2.
        int i = view.getId();
        if (i == R.id.btn_home) {
            onControllerClick(7);
        } else if (i == R.id.btn_search) {
            onControllerClick(9);
        } else if (i == R.id.btn_spot) {
            onControllerClick(8);
        } else if (i == R.id.btn_setting) {
            onSettingClicked();
        } else if (i == R.id.btn_before) {
            onControllerClick(3);
        } else if (i == R.id.btn_after) {
            onControllerClick(6);
        } else if (i == R.id.btn_left) {
            onControllerClick(5);
        } else if (i == R.id.btn_right) {
            onControllerClick(4);
        } else if (i == R.id.rb_auto) {
            onCourseClick(1);
        } else if (i == R.id.rb_cautious) {
            onCourseClick(2);
        } else if (i == R.id.rb_favorite) {
            // The favorite button has no fixed course. The setting is chosen from the label
            // currently shown: an empty label or MD00300_24 gives 4, MD00300_25 gives 5,
            // MD00300_26 gives 6, MD00300_33 gives 7, MD00300_34 gives 8 and MD00300_36 gives 9. A
            // label matching none of these sends nothing.
            String likeMode = mTvLikeMode.getText().toString();
            if (StringUtils.isEmpty(likeMode)) {
                onCourseClick(4);
            } else if (likeMode.equals(getString(R.string.MD00300_24))) {
                onCourseClick(4);
            } else if (likeMode.equals(getString(R.string.MD00300_25))) {
                onCourseClick(5);
            } else if (likeMode.equals(getString(R.string.MD00300_26))) {
                onCourseClick(6);
            } else if (likeMode.equals(getString(R.string.MD00300_33))) {
                onCourseClick(7);
            } else if (likeMode.equals(getString(R.string.MD00300_34))) {
                onCourseClick(8);
            } else if (likeMode.equals(getString(R.string.MD00300_36))) {
                onCourseClick(9);
            }
        } else if (i == R.id.btn_start) {
            // Start sends 1 when the button shows the stop drawable and 2 when it shows the start
            // drawable, compared by constant state. A background matching neither sends nothing.
            if (mBtnStart.getBackground().getConstantState() == ContextCompat.getDrawable(mActivity, R.drawable.mini_btn_stop_act).getConstantState()) {
                onControllerClick(1);
            } else if (mBtnStart.getBackground().getConstantState() == ContextCompat.getDrawable(mActivity, R.drawable.mini_btn_start_act).getConstantState()) {
                onControllerClick(2);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the switch still handles the touch normally; the flag only marks the
        // next check change as user-made.
        mIsTouched = true;
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is reset at once so a single touch forwards a single change. Checked sends
        // setting 2 and unchecked sends 1, both as instruction type 3.
        if (mIsTouched) {
            mIsTouched = false;

            if (isChecked) {
                onModeSliderChanged(2);
            } else {
                onModeSliderChanged(1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below, including timer start and event registration, is skipped while the
        // fragment is not the visible page.
        if (this.getUserVisibleHint()) {
            // The name passed in is shown once, and the argument is then blanked. Any later read
            // of the same arguments gets an empty name and fetches the title through getDevId
            // instead.
            if (EmptyUtils.isNotEmpty(mStrNickName)) {
                mTvTitle.setText(mStrNickName);
                if (getArguments() != null) {
                    getArguments().putString("nickname", "");
                }
            } else {
                getDevId();
            }

            // startTimer posts the first poll with no delay, so movement info is requested right
            // away.
            startTimer();
            // Paired with the unregister in onPause, which setUserVisibleHint(false) also reaches.
            EventBus.getDefault().register(this);

            // Same one-time skip as in onTabReselected. onActivityResult clears the flag so that
            // coming back from settings reuses the connection status already known.
            if (mIsDoNetStatus) {
                networkStatus();
            } else {
                mIsDoNetStatus = true;
            }

            // お知らせを更新する
            ((MD00300Activity) mActivity).getNotice2();

            // H/Wバージョンを更新する
            ((MD00300Activity) mActivity).fwInfo();

            // バージョンアップ要否を確認する
            this.chkVersion();

            // A course chosen on the settings screen is sent as instruction type 2 over the
            // current route. For example, result 5 while at home calls sendCtrlIns(2, 5), whose
            // payload is "0002" and "05". If the status is still -1 nothing is sent, but the
            // pending value is still cleared.
            int likeMode = mLikeModeResult;
            if (likeMode != -1) {
                if (mConnectStatus == HOME_CONNECTION) {
                    sendCtrlIns(2, likeMode);
                } else if (mConnectStatus == OUTSIDE_CONNECTION) {
                    ctrlIns(2, likeMode);
                }

                mLikeModeResult = -1;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while hidden or paused; onDestroy repeats both calls.
        EventBus.getDefault().unregister(this);
        stopTimer();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopTimer();
    }

    /**
     * バージョンアップ要否判定を行う
     */
    private void chkVersion() {
        // Only NEWEST equal to 1 opens the update dialog. Network and HTTP errors are ignored and
        // the screen carries on.
        HttpMethods.getInstance().wsChkVersion(new BaseObserver(new IOnObserverListener() {

            @Override
            public void onNext(BaseResponse result) {
                ResChkVersion resChkVersion = (ResChkVersion) result;

                if (resChkVersion.getNEWESTInt() == 1) {
                    // 最新でない場合
                    dlgChkVersion(getString(R.string.M0002));
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
            }


            @Override
            public void onHttpError(Throwable e) {
            }


        }));
    }


    /**
     * Clicking the dialog opens the store page for this package through the app link. When no
     * activity can handle it, the web URL is tried instead. In both cases finishAffinity then
     * closes this task's activities.
     */
    private void dlgChkVersion(String strMsg) {
        //PlayストアのURL//
        DialogUtils.createOnClickDialog(
                this.mActivity,
                strMsg,
                (dialog, which) -> {
                    String packageName = this.mActivity.getPackageName();
                    try {
                        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_APP + packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ConstantCo.GOOGLE_STORE_URL + packageName)));
                    }
                    this.mActivity.finishAffinity();
                });
    }

    private void getDevId() {
        // Requests device info for mStrDeviceId; the response list is what headerUpdate reads the
        // nickname from.
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {

            @Override
            public void onNext(BaseResponse result) {
                ResGetDevId resGetDevId = (ResGetDevId) result;
                DevInfo devInfo = new DevInfo();
                List<DevInfo> list = devInfo.convertToListData(resGetDevId.getDEVINFO());
                // isDeleted is read from the DevInfo object that did the conversion. When it is
                // true, error M0038 is shown and the title update goes through updateDevice.
                if (devInfo.isDeleted()) {
                    DialogUtils.createGenericErrorDialog(mActivity,
                            getString(R.string.M0038));
                    updateDevice(list);
                } else {
                    headerUpdate(list);


                }
            }

            @Override
            public void onNetworkError(Throwable e) {
            }


            @Override
            public void onHttpError(Throwable e) {
            }

        }, this.mActivity), this.mStrDeviceId);
    }

    void updateDevice(List<DevInfo> devInfos) {
        // With no cspf id in the login info the title is updated at once. Otherwise a sync request
        // runs first, and the title is updated on success, network error or HTTP error alike.
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            headerUpdate(devInfos);
        } else {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {

                @Override
                public void onNext(BaseResponse result) {
                    headerUpdate(devInfos);
                }

                @Override
                public void onNetworkError(Throwable e) {
                    headerUpdate(devInfos);
                }

                @Override
                public void onHttpError(Throwable e) {
                    headerUpdate(devInfos);
                }
            }));
        }
    }

    private void headerUpdate(List<DevInfo> devInfos) {
        // The title changes only when exactly one device comes back; an empty or longer list
        // leaves it as it was.
        if (devInfos.size() == 1) {
            mTvTitle.setText(devInfos.get(0).getNickName());
        }


    }

    /**
     * MessageEvent event
     *
     * @param event MessageEvent
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any change of network type re-runs route detection, which may switch between UDP and
        // HTTP and change the polling interval.
        if ("MESSAGE_EVENT_NETWORK_TYPE_CHANGED".equals(event.message)) {
            this.networkStatus();
        }
    }

    private void networkStatus() {
        // Only Wi-Fi can find the device locally. Any other network type goes straight to the
        // outside route without sending a search.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            sendSearch();
        } else {
            // 屋外
            getNetToUpdateUi(OUTSIDE_CONNECTION);
            mStrIpAddr = null;
        }
    }

    private void sendSearch() {
        // Polling is paused during the search so no move-info request uses a route that is about
        // to change. The reply handler restarts it.
        this.stopTimer();
        mProgressDlg.show();
        mUdpSearchReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(this.mStrDeviceId)
                .setDst(this.mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("SEARCH");

        // The receiver is started before the broadcast goes out, so an early reply is not missed.
        receiveSearch();
        // The send callback is empty; only the receiver's result decides the outcome.
        new SendSocketAsync(res -> {
        })
                .setIsBroadcastUdp()
                .setIsEncrypt(true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpSearchReq);

    }

    private void receiveSearch() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {

            @Override
            public void onTaskResCompleted(UDPRes res) {
                // A null result selects the outside route. An ACK stores the sender's IP and
                // selects home. Any other group changes neither the status nor the address.
                if (res == null) {
                    // 屋外
                    getNetToUpdateUi(OUTSIDE_CONNECTION);
                    mStrIpAddr = null;
                } else {
                    if ("ACK".equals(res.getGrp())) {
                        // 屋内
                        mStrIpAddr = res.getHostIp();
                        getNetToUpdateUi(HOME_CONNECTION);
                    }
                }
                // Runs whatever the reply was. getNetToUpdateUi has already restarted the timer,
                // and startTimer removes the pending run first, so only one polling chain remains.
                mProgressDlg.dismiss();
                startTimer();
            }

            @Override
            public boolean isNeedData(UDPRes res) {
                // A reply must carry this search's sequence number, with source and destination
                // swapped relative to the request. It must not be a REQ echo or a NAK, and its
                // command must be SEARCH.
                return mUdpSearchReq.getSeq().equals(res.getSeq())
                        && res.getSrc().equals(mStrMinimaruId)
                        && res.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(res.getGrp())
                        && "SEARCH".equals(res.getCmd())
                        && !"NAK".equals(res.getGrp());
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpSearchReq.getDst());
    }

    private void getNetToUpdateUi(int position) {
        // Stored before the UI update because every later command reads it. Home enables the pad
        // and syncs the stored SSID, then polls every 3000 ms, so runs fall at 0, 3000, 6000 ms
        // and so on. Outside disables the pad and polls every 60000 ms.
        mConnectStatus = position;
        if (position == HOME_CONNECTION) {
            // 屋内
            insideConnection();
            updateDbSSID();
            period = THREE_SECOND;
            stopTimer();
            startTimer();

        } else if (position == OUTSIDE_CONNECTION) {
            // 屋外
            outsideConnection();
            period = ONE_MINUTE;
            stopTimer();
            startTimer();

        }
    }

    /**
     * Only the first MachineInfo whose product id equals the app's dst is updated, and only when
     * both SSIDs are non-null and differ.
     */
    private void updateDbSSID() {
        MyApplication application = (MyApplication) Utils.getApp();
        MachineInfoDao machineInfoDao = application.getDaoSession().getMachineInfoDao();

        List<MachineInfo> list = machineInfoDao.queryBuilder()
                .where(MachineInfoDao.Properties.ProductId.eq(application.getAppDst()))
                .list();

        if (list != null && list.size() > 0) {
            String dbSSID = list.get(0).getSsid();
            String wifiSSID = NetworkUtils.getWifiSSID();
            if (dbSSID != null && wifiSSID != null && !dbSSID.equals(wifiSSID)) {
                list.get(0).setSsid(wifiSSID);
                machineInfoDao.update(list.get(0));
            }
        }
    }

    /**
     * Disables six buttons on the outside route; home, start and setting are left to the status
     * updates.
     */
    private void outsideConnection() {

        // 探すボタン
        MoveViewStatusUtils.notEnableBtn(mBtnSearch);

        // 前へボタン
        MoveViewStatusUtils.notEnableBtn(mBtnBefore);

        // 左ボタン
        MoveViewStatusUtils.notEnableBtn(mBtnLeft);

        // 右ボタン
        MoveViewStatusUtils.notEnableBtn(mBtnRight);

        // 後へボタン
        MoveViewStatusUtils.notEnableBtn(mBtnAfter);

        // スポットボタン
        MoveViewStatusUtils.notEnableBtn(mBtnSpot);

    }

    private void insideConnection() {

        // 探すボタン
        MoveViewStatusUtils.enableBtn(mBtnSearch);

        // 前へボタン
        MoveViewStatusUtils.enableBtn(mBtnBefore);

        // 左ボタン
        MoveViewStatusUtils.enableBtn(mBtnLeft);

        // 右ボタン
        MoveViewStatusUtils.enableBtn(mBtnRight);

        // 後へボタン
        MoveViewStatusUtils.enableBtn(mBtnAfter);

        // スポットボタン
        MoveViewStatusUtils.enableBtn(mBtnSpot);

    }

    /**
     * Type 1 instruction on the current route. When the status is still -1 the press is dropped.
     */
    private void onControllerClick(int position) {
        if (mConnectStatus == HOME_CONNECTION) {
            sendCtrlIns(1, position);
        } else if (mConnectStatus == OUTSIDE_CONNECTION) {
            ctrlIns(1, position);
        }

    }

    private void onCourseClick(int position) {
        if (mConnectStatus == HOME_CONNECTION) {
            sendCtrlIns(2, position);
        } else if (mConnectStatus == OUTSIDE_CONNECTION) {
            ctrlIns(2, position);
        }

    }

    private void onModeSliderChanged(int position) {
        if (mConnectStatus == HOME_CONNECTION) {
            sendCtrlIns(3, position);
        } else if (mConnectStatus == OUTSIDE_CONNECTION) {
            ctrlIns(3, position);
        }

    }

    /**
     * The current mode and firmware version go to the settings screen. If getting the version
     * throws for any reason, "-1" is sent in its place. Request code 1 is the value
     * onActivityResult checks.
     */
    private void onSettingClicked() {

        Intent intent = new Intent(mActivity, MD00301Activity.class);
        intent.putExtra("select_favorite_course", mLikeMode);
        try {
            intent.putExtra("fw_version", ((MD00300Activity) Objects.requireNonNull(getActivity())).getFwVersion());
        } catch (Exception e) {
            intent.putExtra("fw_version", "-1");
            LogUtils.e(Log.getStackTraceString(e));
        }
        startActivityForResult(intent, 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request, even a cancel, makes the next onResume skip the connection
        // check once. Only RESULT_OK stores the course, with -1 when the extra is missing.
        if (requestCode == 1) {
            mIsDoNetStatus = false;
            if (resultCode == Activity.RESULT_OK) {
                mLikeModeResult = data.getIntExtra("select_favorite_course", -1);
            }
        }
    }

    private void sendCtrlIns(int arg1, int arg2) {
        // The progress dialog and the stopped timer stay that way until a reply path below cancels
        // and restarts them.
        mProgressDlg.show();
        this.stopTimer();

        // The payload is three hex strings: the send time, the type as four uppercase digits and
        // the setting as two. For example, arg1 1 and arg2 7 give "0001" and "07".
        mUdpCtrlInsReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(this.mStrDeviceId)
                .setDst(this.mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("CTRLINS")
                .setDatas(new String[]{
                        TimeUtils.getNowStringHex(),                // 送信時間
                        String.format("%04X", arg1),     // 指令種別
                        String.format("%02X", arg2),     // 指令設定
                });
        // The receiver is started before the send so a fast reply is not lost.
        receiveCtrlIns();

        // Unicast to the address found by the search.
        SendSocketAsync ssa = new SendSocketAsync(res -> {
        }).setIsEncrypt(true);
        ssa.setTargetIp(mStrIpAddr);
        ssa.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpCtrlInsReq);

    }

    private void receiveCtrlIns() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {

            @Override
            public void onTaskResCompleted(UDPRes res) {
                // Null gives E0010. NAK with code 00 gives E0013. Codes 01, 02 and 03 give E0041,
                // E0042 and M0025 whatever the group. Each error branch restarts the timer and
                // closes the dialog. ACK, or NAK with FF, schedules a move-info fetch instead, and
                // that fetch closes the dialog later.
                if (res == null) {
                    LogUtils.e("receiveCtrlIns");
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0010);
                    startTimer();
                    mProgressDlg.cancel();
                } else if ("NAK".equals(res.getGrp()) && "00".equals(res.getDatas().get(0))) {         // 00:指令コード異常
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0013);
                    startTimer();
                    mProgressDlg.cancel();
                } else if ("01".equals(res.getDatas().get(0))) {         // 01:充電中
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0041);
                    startTimer();
                    mProgressDlg.cancel();
                } else if ("02".equals(res.getDatas().get(0))) {         // 02:自動案内スポット受付不可
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0042);
                    startTimer();
                    mProgressDlg.cancel();
                } else if ("03".equals(res.getDatas().get(0))) {         // 03:操縦モードタイムアウト
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.M0025);
                    startTimer();
                    mProgressDlg.cancel();
                } else if ("ACK".equals(res.getGrp()) || ("NAK".equals(res.getGrp()) && "FF".equals(res.getDatas().get(0)))) {
                    homeConnectToUpdateUi();
                }
            }

            @Override
            public boolean isNeedData(UDPRes res) {
                // Matches this instruction's sequence number with swapped source and destination
                // and command CTRLINS. Unlike the search filter, NAK is let through because the
                // handler reads its codes.
                return mUdpCtrlInsReq.getSeq().equals(res.getSeq())
                        && res.getSrc().equals(mStrMinimaruId)
                        && res.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(res.getGrp())
                        && "CTRLINS".equals(res.getCmd());

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpSearchReq.getDst());
    }


    /**
     * Waits 200 ms after the acknowledgement before asking for move info; the dialog stays shown
     * until that reply.
     */
    private void homeConnectToUpdateUi() {
        // 移動情報を取得する
        timerHandlerSendMoveInf.postDelayed(timerRunnableSendMoveInf, TIME_SEND_MOVE_INF);
    }

    private void ctrlIns(int arg1, int arg2) {
        // SUCCESS 1 or 2 gives E0013, 3 gives M0025, 4 gives E0042 and 5 gives E0041. 0 fetches
        // move info, and any other value does nothing. The request sends the time in decimal form,
        // unlike the hex time used over UDP, with the same hex formatting for type and setting.
        HttpMethods.getInstance().wsCtrlIns(new BaseObserver(new IOnObserverListener() {

            @Override
            public void onNext(BaseResponse result) {
                ResCtrlIns resCtrlIns = (ResCtrlIns) result;
                if ("1".equals(resCtrlIns.getSUCCESS())) {
                    // 1:指令種別エラー
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0013);
                } else if ("2".equals(resCtrlIns.getSUCCESS())) {
                    // 2:指令設定エラー
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0013);
                } else if ("3".equals(resCtrlIns.getSUCCESS())) {
                    // 3:自走モードタイムアウト
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.M0025);
                } else if ("4".equals(resCtrlIns.getSUCCESS())) {
                    // 4:自動案内スポット受付不可
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0042);
                } else if ("5".equals(resCtrlIns.getSUCCESS())) {
                    // 5:充電中
                    DialogUtils.createGenericErrorDialog(mActivity,
                            R.string.E0041);
                } else if ("0".equals(resCtrlIns.getSUCCESS())) {
                    // 0:正常
                    outsideConnectToUpdateUi();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // Network errors show E0014 and HTTP errors show E0015; no move info is fetched
                // after either.
                DialogUtils.createGenericErrorDialog(mActivity,
                        R.string.E0014);
            }

            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity,
                        R.string.E0015);
            }
        }, this.mActivity), TimeUtils.getNowStringDex(), String.format("%04X", arg1), String.format("%02X", arg2));

    }

    private void outsideConnectToUpdateUi() {
        // 移動情報を取得する
        sendMoveInf(false);
    }

    /**
     * With the status still -1 neither branch runs, so polls before route detection send nothing.
     */
    private void sendMoveInf(Boolean isTimer) {
        if (mConnectStatus == HOME_CONNECTION) {
            sendMoveInfHome(isTimer);
        } else if (mConnectStatus == OUTSIDE_CONNECTION) {
            sendMoveInfOutside(isTimer);
        }
    }

    private void sendMoveInfHome(final Boolean isTimer) {

        // Carries no data. The device's reply holds the status string in its second data element.
        mUdpMoveInfReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(this.mStrDeviceId)
                .setDst(this.mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("MOVEINF");
        // Listener first, then send, as in the other UDP exchanges.
        receiveMoveInf(isTimer);

        SendSocketAsync ssa = new SendSocketAsync(res -> {
        }).setIsEncrypt(true);
        ssa.setTargetIp(mStrIpAddr);
        ssa.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mUdpMoveInfReq);

    }

    private void receiveMoveInf(final Boolean isTimer) {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {

            @Override
            public void onTaskResCompleted(UDPRes res) {
                // Errors are shown only for requests that did not come from the timer. A null
                // reply gives E0010 and a NAK gives E0016.
                if (res == null) {
                    if (!isTimer) {
                        LogUtils.e("receiveMoveInf");
                        DialogUtils.createGenericErrorDialog(mActivity,
                                R.string.E0010);
                    }
                } else if ("NAK".equals(res.getGrp())) {
                    if (!isTimer) {
                        DialogUtils.createGenericErrorDialog(mActivity,
                                R.string.E0016);
                    }
                } else if ("ACK".equals(res.getGrp())) {

                    // One comma-separated string feeds both the DataStatus parsed here and the
                    // DataHistory in updateMoveBtn; only the first parsed entry of each is used.
                    String dataStatusData = res.getDatas().get(1);
                    LogUtils.i(dataStatusData);

                    DataStatus dataStatus = new DataStatus().getPosListDataComma(dataStatusData, 0).get(0);
                    updateMoveBtn(dataStatus, res);
                    // isClick true lets the status update also set the pad buttons on the home
                    // route.
                    afterClickUpdateUi(true, dataStatus, isTimer);
                }
                // Only a request made after an instruction stopped the timer and showed the
                // dialog, so only that one restarts and closes them. A timer request reschedules
                // itself.
                if (!isTimer) {
                    mProgressDlg.cancel();
                    startTimer();
                }
            }

            @Override
            public boolean isNeedData(UDPRes res) {
                return mUdpMoveInfReq.getSeq().equals(res.getSeq())
                        && res.getSrc().equals(mStrMinimaruId)
                        && res.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(res.getGrp())
                        && "MOVEINF".equals(res.getCmd());

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mStrMinimaruId);

    }

    /**
     * The activity redraws its own move button from the status and stores the history object that
     * the same reply string produced.
     */
    private void updateMoveBtn(DataStatus dataStatus, UDPRes res) {

        // 移動ボタンを更新
        ((MD00300Activity) this.getActivity()).updateMoveBtnView(dataStatus);

        ((MD00300Activity) this.getActivity()).mDataHistory = (new DataHistory().getPosListDataComma(res.getDatas().get(1), 0)).get(0);

    }

    /**
     * Both activity calls receive this fragment as the IMoveInfUpdateUi that gets the result back
     * through updateUiOutside. The timer path calls moveInfo and a user action calls
     * moveInfoShowErrDlg.
     */
    private void sendMoveInfOutside(Boolean isTimer) {
        LogUtils.i("sendMoveInfOutside");
        if (isTimer) {
            ((MD00300Activity) this.getActivity()).moveInfo(this);
        } else {
            ((MD00300Activity) this.getActivity()).moveInfoShowErrDlg(this);
        }
    }

    @Override
    public void updateUiOutside(DataStatus dataStatus, Boolean isTimer) {
        // isClick false, so the outside route never sets the pad buttons from status;
        // outsideConnection keeps most of them disabled.
        afterClickUpdateUi(false, dataStatus, isTimer);
    }

    /**
     * The order matters because later steps override earlier ones. For runStatus 0 with mode 1,
     * the status step makes the setting button enabled, then the mode step hides it. With mode 9
     * the mode step also disables the switch the status step may have enabled.
     */
    private void afterClickUpdateUi(Boolean isClick, DataStatus dataStatus, Boolean isTimer) {
        // 移動ステータスを設定
        afterClickUpdateUiStatus(isClick, dataStatus);

        // 軌道を設定
        afterClickUpdateUiCourse((dataStatus.getCourse()));

        // 運用モード表示を行う
        afterClickUpdateUiMode((dataStatus.getMode()));

        // 運用モード設定
        mLikeMode = dataStatus.getMode();
    }

    private void afterClickUpdateUiStatus(Boolean isClick, DataStatus dataStatus) {
        // Statuses 0 to 6 each have a branch. Any other value updates only the minutes text and
        // hides the control label, and the 0x09 check at the end still applies.
        int runStatus = dataStatus.getRunStatus();
        int control = dataStatus.getControlOp();
        // 残り分数
        String minuteStr = String.valueOf(dataStatus.getRunMinute());

        // 文言表示を削除する
        MoveViewStatusUtils.goneTextView(mTvRunControl);

        // 残り分数
        mTvTimeMinute.setText(minuteStr);

        // Status 0 shows start, enables home, shows the black circle, allows course and mode
        // changes and hides the minutes row.
        if (0 == runStatus) {

            // スタートボタン
            MoveViewStatusUtils.startBtn(mBtnStart);

            // 格納ボタン
            MoveViewStatusUtils.enableBtn(mBtnHome);

            // 状態画像
            MoveViewStatusUtils.blackCircle(mFlCircle);

            // On the home route the pad is enabled except the back button.
            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.enableBtn(mBtnSearch);

                // 前へボタン
                MoveViewStatusUtils.enableBtn(mBtnBefore);

                // 左ボタン
                MoveViewStatusUtils.enableBtn(mBtnLeft);

                // 右ボタン
                MoveViewStatusUtils.enableBtn(mBtnRight);

                // 後へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                // スポットボタン
                MoveViewStatusUtils.enableBtn(mBtnSpot);
            }

            // 運用モード表示
            if (Objects.equals(dataStatus.getMode(), 0x07) || Objects.equals(dataStatus.getMode(), 0x08)) {
                MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);
            } else {
                MoveViewStatusUtils.enableSw(mSw, mTvCourseNormal, mTvCourseManner);
            }

            // 運用モード選択
            MoveViewStatusUtils.enableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyEnableBtn(mBtnSetting);

        } else if (2 == runStatus) {
            //走行中

            // スタートボタン
            MoveViewStatusUtils.stopBtn(mBtnStart);

            // 格納ボタン
            MoveViewStatusUtils.enableBtn(mBtnHome);

            // 状態画像
            MoveViewStatusUtils.greenCircle(mFlCircle);

            // With isClick the control code decides the pad. Without it, spot is disabled and home
            // is drawn green but disabled.
            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSearch);

                afterClickUpdateUiControl(control, runStatus);
            } else {
                // スポットボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);

                // 格納ボタン
                MoveViewStatusUtils.greenNotEnableBtn(mBtnHome);
            }

            // 運用モード表示
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

            // 運用モード選択
            MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.visibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyNotEnableBtn(mBtnSetting);

        } else if (1 == runStatus) {
            //呼び出し中

            // スタートボタン
            MoveViewStatusUtils.stopBtn(mBtnStart);

            // 格納ボタン
            MoveViewStatusUtils.enableBtn(mBtnHome);

            // 状態画像
            MoveViewStatusUtils.greenCircle(mFlCircle);

            // 運用モード表示
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

            // 運用モード選択
            MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.visibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyNotEnableBtn(mBtnSetting);

            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSearch);

                afterClickUpdateUiControl(control, runStatus);
            }
        } else if (3 == runStatus) {
            //調整中

            // スタートボタン
            MoveViewStatusUtils.notEnableBtn(mBtnStart);
            // The start drawable is applied at half opacity after disabling, so the button looks
            // like an inactive start. Statuses 4, 5 and 6 do the same.
            mBtnStart.setBackgroundResource(R.drawable.mini_btn_start_act);
            mBtnStart.setAlpha(0.5f);

            // 格納ボタン
            MoveViewStatusUtils.notEnableBtn(mBtnHome);

            // 状態画像
            MoveViewStatusUtils.blackCircle(mFlCircle);

            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.enableBtn(mBtnSearch);

                // 前へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnBefore);

                // 左ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnLeft);

                // 右ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnRight);

                // 後へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                // スポットボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
            }

            // 運用モード表示
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

            // 運用モード選択
            MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyNotEnableBtn(mBtnSetting);
        } else if (4 == runStatus) {
            //待機中

            if ("000".equals(dataStatus.getErrorCode()) && "000".equals(dataStatus.getInfoCode())) {
                //コードなし

                // スタートボタン
                MoveViewStatusUtils.startBtn(mBtnStart);

                // 格納ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnHome);

                // 状態画像
                MoveViewStatusUtils.blackCircle(mFlCircle);

                if (isClick) {
                    // 探すボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnSearch);

                    // 前へボタン
                    MoveViewStatusUtils.enableBtn(mBtnBefore);

                    // 左ボタン
                    MoveViewStatusUtils.enableBtn(mBtnLeft);

                    // 右ボタン
                    MoveViewStatusUtils.enableBtn(mBtnRight);

                    // 後へボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                    // スポットボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnSpot);
                }

                // 運用モード表示
                // 運用モードが7・8の場合はスライドスイッチを無効にする。
                // その他の場合は、スライドスイッチの有効処理を行う。
                if (Objects.equals(dataStatus.getMode(), 0x07) || Objects.equals(dataStatus.getMode(), 0x08)) {
                    MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);
                } else {
                    MoveViewStatusUtils.enableSw(mSw, mTvCourseNormal, mTvCourseManner);
                }

                // 運用モード選択
                MoveViewStatusUtils.enableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

                // 残り分数
                MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

                // 自走ボタン
                MoveViewStatusUtils.onlyEnableBtn(mBtnSetting);
            } else {
                //コード無し以外


                // スタートボタン
                MoveViewStatusUtils.notEnableBtn(mBtnStart);
                mBtnStart.setAlpha(0.5f);

                // 格納ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnHome);

                // 状態画像
                MoveViewStatusUtils.blackCircle(mFlCircle);

                if (isClick) {
                    // 探すボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnSearch);

                    // 前へボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnBefore);

                    // 左ボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnLeft);

                    // 右ボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnRight);

                    // 後へボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                    // スポットボタン
                    MoveViewStatusUtils.notEnableBtn(mBtnSpot);
                }

                // 運用モード表示
                MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

                // 運用モード選択
                MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

                // 残り分数
                MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

                // 自走ボタン
                MoveViewStatusUtils.goneEnableBtn(mBtnSetting);
            }
        } else if (5 == runStatus) {
            //充電中

            // スタートボタン
            MoveViewStatusUtils.notEnableBtn(mBtnStart);
            mBtnStart.setBackgroundResource(R.drawable.mini_btn_start_act);
            mBtnStart.setAlpha(0.5f);

            // 格納ボタン
            MoveViewStatusUtils.enableBtn(mBtnHome);

            // 状態画像
            MoveViewStatusUtils.blackCircle(mFlCircle);

            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.enableBtn(mBtnSearch);

                // 前へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnBefore);

                // 左ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnLeft);

                // 右ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnRight);

                // 後へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                // スポットボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
            }

            // 運用モード表示
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

            // 運用モード選択
            MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyNotEnableBtn(mBtnSetting);
        } else if (6 == runStatus) {
            //探索待ち

            // スタートボタン
            MoveViewStatusUtils.notEnableBtn(mBtnStart);
            // Status 6 first disables search, then on the home route the isClick block enables it
            // again. It ends enabled at home and disabled outside.
            mBtnStart.setBackgroundResource(R.drawable.mini_btn_start_act);
            mBtnStart.setAlpha(0.5f);

            // 格納ボタン
            MoveViewStatusUtils.enableBtn(mBtnHome);

            // 探すボタン
            MoveViewStatusUtils.notEnableBtn(mBtnSearch);

            // 状態画像
            MoveViewStatusUtils.blackCircle(mFlCircle);

            if (isClick) {
                // 探すボタン
                MoveViewStatusUtils.enableBtn(mBtnSearch);

                // 前へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnBefore);

                // 左ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnLeft);

                // 右ボタン
                MoveViewStatusUtils.notEnableBtn(mBtnRight);

                // 後へボタン
                MoveViewStatusUtils.notEnableBtn(mBtnAfter);

                // スポットボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
            }

            // 運用モード表示
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);

            // 運用モード選択
            MoveViewStatusUtils.notEnableRadioGroup(mRadioGroup, mRbAuto, mRbCautious, mRbFavorite);

            // 残り分数
            MoveViewStatusUtils.invisibleRl(mRlTimeMinute);

            // 自走ボタン
            MoveViewStatusUtils.onlyNotEnableBtn(mBtnSetting);
        }

        // Control 0x09 overrides whatever the status branch set and shows search as green and
        // disabled.
        if (0x09 == control) {  // 0x09:地図受信中
            MoveViewStatusUtils.greenNotEnableBtn(mBtnSearch);
        }
    }

    private void afterClickUpdateUiControl(int control, int runStatus) {

        // Called only for runStatus 1 and 2 on the home route. Codes 0x01 and any code not listed
        // leave the pad as the status branch left it.
        if (0x01 == control) {  // 0x01:走行開始中
            // 走行開始中は何もしない
        } else if (0x02 == control) {  // 0x02:走行操縦中

            // スポットボタン
            MoveViewStatusUtils.enableBtn(mBtnSpot);

            // 前へボタン
            MoveViewStatusUtils.enableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.enableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.enableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.enableBtn(mBtnAfter);

        } else if (0x03 == control) {  // 0x03:前進送り中

            // For codes 0x03, 0x04 and 0x05, running (2) disables spot and home. Calling (1)
            // enables spot and leaves home enabled. The pad button matching the motion is drawn
            // green.
            if (runStatus == 2) {
                // 走行中
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
                MoveViewStatusUtils.notEnableBtn(mBtnHome);
            } else {
                MoveViewStatusUtils.enableBtn(mBtnSpot);
            }

            // 前へボタン
            MoveViewStatusUtils.greenEnableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.enableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.enableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnAfter);

            // The forward label shows here; 0x04, 0x05 and 0x06 show their own labels in the same
            // way.
            MoveViewStatusUtils.setVisibleTvText(mTvRunControl, R.string.MD00300_27);

        } else if (0x04 == control) {  // 0x04:右旋回送り中

            if (runStatus == 2) {
                // 走行中
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
                MoveViewStatusUtils.notEnableBtn(mBtnHome);
            } else {
                MoveViewStatusUtils.enableBtn(mBtnSpot);
            }

            // 前へボタン
            MoveViewStatusUtils.enableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.enableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.greenEnableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnAfter);

            MoveViewStatusUtils.setVisibleTvText(mTvRunControl, R.string.MD00300_28);

        } else if (0x05 == control) {  // 0x05:左旋回送り中

            if (runStatus == 2) {
                // 走行中
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);
                MoveViewStatusUtils.notEnableBtn(mBtnHome);
            } else {
                MoveViewStatusUtils.enableBtn(mBtnSpot);
            }

            // 前へボタン
            MoveViewStatusUtils.enableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.greenEnableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.enableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnAfter);

            MoveViewStatusUtils.setVisibleTvText(mTvRunControl, R.string.MD00300_29);

        } else if (0x06 == control) {  // 0x06:後退送り中

            // Backing up disables the whole pad and shows back as green and disabled; home is
            // disabled only while running.
            if (runStatus == 2) {
                // 走行中
                MoveViewStatusUtils.notEnableBtn(mBtnHome);
            }

            // スポットボタン
            MoveViewStatusUtils.notEnableBtn(mBtnSpot);

            // 前へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.notEnableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.notEnableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.greenNotEnableBtn(mBtnAfter);

            MoveViewStatusUtils.greenCircle(mFlCircle);

            MoveViewStatusUtils.setVisibleTvText(mTvRunControl, R.string.MD00300_30);

        } else if (0x07 == control) {  // 0x07:格納処理開始
            // Code 0x07 changes the buttons only while running; during calling it leaves them as
            // the status branch set them.
            if (2 == runStatus) {
                // 走行中

                // スポットボタン
                MoveViewStatusUtils.notEnableBtn(mBtnSpot);

                // 格納ボタン
                MoveViewStatusUtils.greenNotEnableBtn(mBtnHome);

                // 前へボタン
                MoveViewStatusUtils.enableBtn(mBtnBefore);

                // 左ボタン
                MoveViewStatusUtils.enableBtn(mBtnLeft);

                // 右ボタン
                MoveViewStatusUtils.enableBtn(mBtnRight);

                // 後へボタン
                MoveViewStatusUtils.enableBtn(mBtnAfter);
                MoveViewStatusUtils.goneTextView(mTvRunControl);
            }
        } else if (0x08 == control) {  // 0x08:スポット登録送信中

            // スポットボタン
            MoveViewStatusUtils.greenNotEnableBtn(mBtnSpot);

            // 前へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnBefore);

            // 左ボタン
            MoveViewStatusUtils.notEnableBtn(mBtnLeft);

            // 右ボタン
            MoveViewStatusUtils.notEnableBtn(mBtnRight);

            // 後へボタン
            MoveViewStatusUtils.notEnableBtn(mBtnAfter);

        }
    }

    private void afterClickUpdateUiCourse(int position) {
        // Cleared before the switch is moved from code, so the resulting onCheckedChanged does not
        // send a slider command back to the device. Course values other than 1 and 2 leave the
        // switch as it is.
        mIsTouched = false;
        if (1 == position) {
            // 普通モード
            MoveViewStatusUtils.normalSw(mSw, mTvCourseNormal, mTvCourseManner);

        } else if (2 == position) {
            // 静音モード
            MoveViewStatusUtils.mannerSw(mSw, mTvCourseNormal, mTvCourseManner);
        }

    }

    /**
     * Modes 0 to 3 leave favorite unchecked and hide the setting button. Modes 4 to 9 check
     * favorite, show the setting button and display the label that onWidgetClick reads back to
     * resend the same course. Mode 3 hides the label with goneTextView, while 0 to 2 use
     * invisibleTextView.
     */
    private void afterClickUpdateUiMode(int position) {
        if (position == 0x00) {

            // 特になし
            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(false);

            MoveViewStatusUtils.goneEnableBtn(mBtnSetting);

            MoveViewStatusUtils.invisibleTextView(mTvLikeMode);

        } else if (1 == position) {

            // 自動走行
            mRadioGroup.clearCheck();
            mRbAuto.setChecked(true);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(false);

            MoveViewStatusUtils.goneEnableBtn(mBtnSetting);

            MoveViewStatusUtils.invisibleTextView(mTvLikeMode);

        } else if (2 == position) {

            // マナーモード
            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(true);
            mRbFavorite.setChecked(false);

            MoveViewStatusUtils.goneEnableBtn(mBtnSetting);

            MoveViewStatusUtils.invisibleTextView(mTvLikeMode);

        } else if (3 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(false);

            MoveViewStatusUtils.goneEnableBtn(mBtnSetting);

            MoveViewStatusUtils.goneTextView(mTvLikeMode);
        } else if (4 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_24);

        } else if (5 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_25);

        } else if (6 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_26);

        } else if (7 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_33);

            // スライドスイッチを無効にする
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);
        } else if (8 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_34);

            // スライドスイッチを無効にする
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);
        } else if (9 == position) {

            mRadioGroup.clearCheck();
            mRbAuto.setChecked(false);
            mRbCautious.setChecked(false);
            mRbFavorite.setChecked(true);

            MoveViewStatusUtils.visibleBtn(mBtnSetting);

            MoveViewStatusUtils.setVisibleTvText(mTvLikeMode, R.string.MD00300_36);

            // スライドスイッチを無効にする
            MoveViewStatusUtils.notEnableSw(mSw, mTvCourseNormal, mTvCourseManner);
        }
    }

    private void startTimer() {
        LogUtils.i("startTimer");
        // Removing first keeps only one polling chain alive. A delay of 0 means every start also
        // triggers an immediate poll.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 0L);
    }

    private void stopTimer() {
        LogUtils.i("stopTimer");
        // Removes only the repeating poll; a pending one-shot move-info run on
        // timerHandlerSendMoveInf is left in place.
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void findViewById(View view) {
        //Title
        mTvTitle = mActivity.findViewById(R.id.tv_title);
        //Like Mode
        mTvLikeMode = view.findViewById(R.id.tv_like_mode);
        //Run control
        mTvRunControl = view.findViewById(R.id.tv_run_control);
        //Course Name
        mTvCourseNormal = view.findViewById(R.id.tv_course_normal);
        mTvCourseManner = view.findViewById(R.id.tv_course_manner);
        //Home
        mBtnHome = view.findViewById(R.id.btn_home);
        mBtnSearch = view.findViewById(R.id.btn_search);

        mBtnSpot = view.findViewById(R.id.btn_spot);
        mBtnSetting = view.findViewById(R.id.btn_setting);

        mBtnBefore = view.findViewById(R.id.btn_before);
        mBtnAfter = view.findViewById(R.id.btn_after);
        mBtnLeft = view.findViewById(R.id.btn_left);
        mBtnRight = view.findViewById(R.id.btn_right);

        // Start
        mBtnStart = view.findViewById(R.id.btn_start);
        mSw = view.findViewById(R.id.sw);

        mSw.setOnTouchListener(this);
        mSw.setOnCheckedChangeListener(this);

        //Minute
        mTvTimeMinute = view.findViewById(R.id.tv_time_minute);
        mRlTimeMinute = view.findViewById(R.id.rl_time_minute);
        //Mode
        mRadioGroup = view.findViewById(R.id.rg);
        mRbAuto = view.findViewById(R.id.rb_auto);
        mRbCautious = view.findViewById(R.id.rb_cautious);
        mRbFavorite = view.findViewById(R.id.rb_favorite);
        mRbAuto.setOnClickListener(this);
        mRbCautious.setOnClickListener(this);
        mRbFavorite.setOnClickListener(this);
        //状態images
        mFlCircle = view.findViewById(R.id.fl_circle);

        //Controller listeners
        mBtnHome.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnSpot.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);

        mBtnBefore.setOnClickListener(this);
        mBtnAfter.setOnClickListener(this);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);

    }
}
