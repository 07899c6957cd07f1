/*
 * Keeps the app's copy of the device's operating status up to date. On each start command and each
 * network-change event, it checks the connection: on Wi-Fi it broadcasts an encrypted UDP SEARCH,
 * and a matching ACK sets the device IP, marks the connection as inside and starts MOVEINF polling
 * over UDP every 3 seconds. Without Wi-Fi, or when SEARCH returns null, it marks the connection as
 * outside and polls the wsMoveInf web API every 60 seconds. Each poll result is stored in
 * MyApplication and announced with a MESSAGE_EVENT_MOVEINFO event. The timer, retry counter and
 * bus handle are static and shared by all instances.
 */
package jp.co.caltarex.minimaru_drive.library.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataStatus;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResMoveInf;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.service.MessageEvent;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;
import jp.co.caltarex.minimaru_drive.library.service.udp.ReceiveSocketAsync;
import jp.co.caltarex.minimaru_drive.library.service.udp.SendSocketAsync;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SequenceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalService extends Service {

    private final IBinder mBinder = new LocalBinder();

    /**
     * getService is package-private, so only classes in this package can reach the running
     * instance through the binder.
     */
    public class LocalBinder extends Binder {
        LocalService getService() {
            return LocalService.this;
        }
    }


    // EventBus送信先設定(予めonStartCommand実行にてインスタンスさせておく)
    private static EventBus eventBus;

    // ステータス取得用処理のタイマー(ローカル:3秒間隔、リモート:60秒間隔)
    private static Timer timer;


    // LocalService内で利用する情報
    private UDPReq mUdpSearchReq;
    /**
     * Holds the latest MOVEINF request; the reply filter compares sequence numbers against it, so
     * after a resend replaces it, replies to the earlier request no longer match.
     */
    private UDPReq mUdpMoveInfReq;
    /**
     * Allows three resends after the first missed reply: the counter goes 0→1→2→3 on three nulls,
     * and the fourth null gives up, so each cycle makes at most four sends.
     */
    private static final int retryNum = 3;
    /**
     * Static, so the count survives across instances; it is reset on any reply, when retries are
     * given up, and in onDestroy.
     */
    private static int timesReceiveMoveInf = 0;
    private ReceiveSocketAsync mReceiveSocketTask;
    /**
     * Assigned from receiveMoveInf, which may run on the timer thread or in a receive callback,
     * and read in onDestroy; volatile makes the latest assignment visible to onDestroy.
     */
    private volatile ReceiveSocketAsync mReceiveMoveInfTask;




    public LocalService() {
    }

    /**
     * ネットワーク変更イベント受信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // This service also posts MESSAGE_EVENT_MOVEINFO to the same bus and receives it here;
        // only the network-change tag triggers a re-check.
        if ("MESSAGE_EVENT_NETWORK_TYPE_CHANGED".equals(event.message)) {
            // ネットワーク変更受信
            LogUtils.e("SERVICE", "MESSAGE_EVENT_NETWORK_TYPE_CHANGED");
            networkStatus();
        }
    }

    /**
     * オーバーライドサービスのライフサイクル
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration is guarded by isRegistered, so repeated start commands do not register
        // twice; EventBus throws on a duplicate register.
        registerNetChange();
        networkStatus();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * オーバーライドサービスのライフサイクル
     */
    @Override
    public void onDestroy() {
        // The counter is static, so it is cleared here so that a later service instance starts
        // with a fresh retry count.
        timesReceiveMoveInf = 0;
        if(mReceiveSocketTask!=null) {
            mReceiveSocketTask.cancel(true);
        }
        // A status answer still awaited would otherwise start the timer again after this.
        if(mReceiveMoveInfTask!=null) {
            mReceiveMoveInfTask.cancel(true);
        }
        unregisterNetChange();
        stopTimer();
        super.onDestroy();
        LogUtils.d("Service Stopped ...");
    }

    /**
     * オーバーライドサービスのライフサイクル(bind)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * オーバーライドサービスのライフサイクル(unbind)
     */
    @Override
    public boolean onUnbind(Intent intent) {

        // The default onUnbind returns false, so onRebind is not called when clients bind again.
        return super.onUnbind(intent);
    }

    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・

    // ステータス用TimerTask
    private class MoveInfTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread, so each poll's request is started off the main
            // thread.
            doMoveInf();//ステータス設定
        }
    }

    /**
     * 定期的に機器連携用処理を実行する(ネット状態1:60秒間隔、0:3秒間隔)
     */
    private void startTimer() {
        LogUtils.d("startTimer");
        // A running timer is always cancelled before a new one is made, so only one polling
        // schedule exists at a time.
        if (EmptyUtils.isEmpty(timer)) {
            timer = new Timer();
        } else {
            stopTimer();
            timer = new Timer();
        }

        // Outside status polls every 60000 ms and inside status every 3000 ms, both starting with
        // no delay; any other status leaves the new timer with nothing scheduled.
        if (((MyApplication) Utils.getApp()).getNetStatus() == BaseDrawerMoveActivity.OUTSIDE_CONNECTION) {
            timer.scheduleAtFixedRate(new MoveInfTask(), 0L, 60000L);
        } else if (((MyApplication) Utils.getApp()).getNetStatus() == BaseDrawerMoveActivity.INSIDE_CONNECTION) {
            timer.scheduleAtFixedRate(new MoveInfTask(), 0L, 3000L);
        }
    }

    /**
     * 機器連携用処理のタイマーを停止する
     */
    private void stopTimer() {
        LogUtils.d("stopTimer");
        if (EmptyUtils.isNotEmpty(timer)) {
            // cancel drops pending runs and ends the timer thread; setting the field to null is
            // what lets the MOVEINF callback detect a stopped timer.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * ステータスチェック用処理実行及び各実行判定
     */
    private void doMoveInf() {
        // Any status other than inside, including one never set, takes the web API path.
        if (((MyApplication) Utils.getApp()).getNetStatus() == BaseDrawerMoveActivity.INSIDE_CONNECTION) {
            // ローカル連携処理
            sendMoveInfHome();
        } else {
            // リモート連携処理
            wsMoveInfo();
        }
    }

    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・

    /**
     * ServiceにEventbus登録
     */
    private void registerNetChange() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * ServiceからEventbus解除
     */
    private void unregisterNetChange() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    /**
     * ネットワーク状態判断
     */
    private void networkStatus() {
        // Only Wi-Fi attempts local discovery; any other network type goes straight to remote mode
        // and clears the stored device IP first.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            sendSearch();                       // Wi-Fi
        } else {
            ((MyApplication) Utils.getApp()).setNetStatus(BaseDrawerMoveActivity.OUTSIDE_CONNECTION);
            ((MyApplication) Utils.getApp()).setProductIpAddr(null);
            startTimer();
        }
    }

    /**
     * SEARCH情報送信
     */
    private void sendSearch() {
        // Each SEARCH gets a new sequence number, and receiveSearch's filter reads this field, so
        // it must be assigned before the listener starts.
        this.mUdpSearchReq = new UDPReq().setSeq(SequenceUtils.getSeq())
                .setSrc(((MyApplication) Utils.getApp()).getAppSrc())
                .setDst(((MyApplication) Utils.getApp()).getAppDst())
                .setGrp("REQ")
                .setCmd("SEARCH");

        // The listener is started before the request is sent, so it can already be waiting when a
        // reply arrives.
        receiveSearch();

        // The send result is ignored; success or failure is decided only by what the receive task
        // delivers.
        SendSocketAsync sendTask = new SendSocketAsync(res -> { })
                .setIsBroadcastUdp()
                .setIsEncrypt(true);
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.mUdpSearchReq);
    }

    /**
     * SEARCH情報受信
     */
    private void receiveSearch() {

        this.mReceiveSocketTask = new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes data) {

                // A null result is treated as no device on this network and switches to remote
                // polling.
                if (data == null) {
                    ((MyApplication) Utils.getApp()).setNetStatus(BaseDrawerMoveActivity.OUTSIDE_CONNECTION);
                    ((MyApplication) Utils.getApp()).setProductIpAddr(null);
                    startTimer();
                } else {
                    // A non-null reply whose group is not ACK changes no state and starts no
                    // timer.
                    if ("ACK".equals(data.getGrp())) {
                        ((MyApplication) Utils.getApp()).setProductIpAddr(data.getHostIp());
                        ((MyApplication) Utils.getApp()).setNetStatus(BaseDrawerMoveActivity.INSIDE_CONNECTION);
                        //SSID更新
                        final String newSsid = NetworkUtils.getWifiSSID();
                        MachineInfo dbInfo = AppDataManager.getInstance().getMachineInfo(((MyApplication) Utils.getApp()).getAppDst());
                        // The stored SSID is rewritten only when a record exists for the current
                        // destination and its SSID differs; Objects.equals also handles a null
                        // SSID on either side.
                        if (dbInfo != null && !Objects.equals(newSsid, dbInfo.getSsid())) {
                            AppDataManager.getInstance().saveMachineInfo(dbInfo.getProductId(), dbInfo.getMobileId(), newSsid);
                        }
                        startTimer();
                    }
                }
            }

            @Override
            public boolean isNeedData(UDPRes data) {
                // Accepts only the reply to this exact request: same sequence number, source and
                // destination swapped, and command SEARCH. REQ is excluded so the app's own
                // broadcast is not taken as a reply, and NAK is excluded so a refusal counts as no
                // reply.
                if (mUdpSearchReq.getSeq().equals(data.getSeq())
                        && data.getSrc().equals(mUdpSearchReq.getDst())
                        && data.getDst().equals(mUdpSearchReq.getSrc())
                        && !"REQ".equals(data.getGrp())
                        && "SEARCH".equals(data.getCmd())
                        &&!"NAK".equals(data.getGrp())   ) {
                    return true;
                }
                return false;
            }
        });
        this.mReceiveSocketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.mUdpSearchReq.getDst());
    }

    /**
     * MoveINF送信
     */
    private void sendMoveInfHome() {
        this.mUdpMoveInfReq = new UDPReq().setSeq(SequenceUtils.getSeq())
                .setSrc(((MyApplication) Utils.getApp()).getAppSrc())
                .setDst(((MyApplication) Utils.getApp()).getAppDst())
                .setGrp("REQ")
                .setCmd("MOVEINF");

        receiveMoveInf();

        SendSocketAsync sendTask = new SendSocketAsync(res -> { })
                .setIsEncrypt(true);
        // Sent to the IP address recorded from the SEARCH ACK, not broadcast.
        sendTask.setTargetIp(((MyApplication) Utils.getApp()).getProductIpAddr());
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.mUdpMoveInfReq);
    }

    /**
     * MoveINF受信
     */
    private void receiveMoveInf() {

        ReceiveSocketAsync receiveTask = new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes data) {
                //データ失敗
                if (data == null) {
                    // On a miss, the request is resent at once and the periodic timer is stopped,
                    // so timer ticks do not send overlapping requests during a retry. The timer
                    // restarts after the next reply or after retries are given up.
                    if (timesReceiveMoveInf < retryNum) {
                        timesReceiveMoveInf++;
                        sendMoveInfHome();
                        stopTimer();
                    } else {
                        // After the fourth miss, the status is cleared, screens are notified, and
                        // polling resumes on the timer.
                        timesReceiveMoveInf = 0;
                        ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode("");
                        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                        EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_MOVEINFO"));
                        startTimer();
                    }
                } else {//データ成功
                    // A NAK clears the status but keeps "NAK" as the group code, so readers can
                    // tell a refusal from no reply, which stores "".
                    if ("NAK".equals(data.getGrp())) {
                        ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode(data.getGrp());
                        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                    } else if ("ACK".equals(data.getGrp())) {
                        // The status comes from the second data element; the first entry of its
                        // comma-separated parse is stored.
                        DataStatus mDataStatus = new DataStatus().getPosListDataComma(data.getDatas().get(1), 0).get(0); //  状態を獲得
                        ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode(data.getGrp());
                        ((MyApplication) Utils.getApp()).setDataMoveInf(mDataStatus);  //状態を更新
                    }
                    timesReceiveMoveInf = 0;
                    EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_MOVEINFO"));
                    // The timer is null only after a retry stopped it (or after stopTimer), so a
                    // normal reply does not reset a running schedule.
                    if (timer == null) {
                        startTimer(); //次の受信を行います。
                    }
                }
            }

            @Override
            public boolean isNeedData(UDPRes data) {
                // Unlike the SEARCH filter, NAK replies pass, and the addresses are checked
                // against MyApplication's current values instead of the stored request.
                if (mUdpMoveInfReq.getSeq().equals(data.getSeq())
                        && data.getSrc().equals(((MyApplication) Utils.getApp()).getAppDst())
                        && data.getDst().equals(((MyApplication) Utils.getApp()).getAppSrc())
                        && !"REQ".equals(data.getGrp())
                        && "MOVEINF".equals(data.getCmd())) {
                    return true;
                }
                return false;
            }
        });
        // Only the latest receive task is kept, so onDestroy can cancel it.
        mReceiveMoveInfTask = receiveTask;
        receiveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ((MyApplication) Utils.getApp()).getAppDst());
    }

    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・
    // ・-----------------------------・

    /**
     * 状態チェック実行
     */
    public void wsMoveInfo() {
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener(){

            @Override
            public void onNext(BaseResponse data) {
                ResMoveInf resMoveInf = (ResMoveInf) data;
                ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode(resMoveInf.getGRP());
                // GRPが"0","3","4"以外の場合は状態なし
                if (!Objects.equals(resMoveInf.getGRP(), "0") && !Objects.equals(resMoveInf.getGRP(), "3") && !Objects.equals(resMoveInf.getGRP(), "4")) {
                    ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                } else {
                    try {
                        if (Strings.isNullOrEmpty(resMoveInf.getDATA())) {
                            ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                        } else {
                            // DATA is split on commas and the fourth field is parsed; for example
                            // "a,b,c,d" yields "d". With fewer than four fields, get(3) throws,
                            // and the catch below stores a null status.
                            List<String> datas = Splitter.on(",").splitToList(resMoveInf.getDATA());
                            DataStatus mDataStatus = DataStatus.getInstance().init(datas.get(3));  //  状態を獲得
                            ((MyApplication) Utils.getApp()).setDataMoveInf(mDataStatus);  //状態を更新
                        }
                    } catch (Exception e) {
                        ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                    }
                }

                EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_MOVEINFO"));
            }

            // Both network and HTTP failures store the same empty code and null status that the
            // UDP path stores after giving up, so screens see one form of "no status".
            @Override
            public void onNetworkError(Throwable e) {
                ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode("");
                ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_MOVEINFO"));
            }

            @Override
            public void onHttpError(Throwable e) {
                ((MyApplication) Utils.getApp()).setDataMoveInfGrpCode("");
                ((MyApplication) Utils.getApp()).setDataMoveInf(null);
                EventBus.getDefault().post(new MessageEvent("MESSAGE_EVENT_MOVEINFO"));
            }
        }));
    }

}
