/*
 * Hands Wi-Fi settings to a minimaru unit over UDP, pairs the phone with it, and then opens
 * MD00206Activity with the resulting ids and device key. The steps run as a chain: TELLPK sends
 * the phone's RSA public key in numbered parts, GETCKP fetches encrypted key parts that are
 * decrypted into mDeviceKey and mDeviceIv, then WLANSET, GETID (for unknown units only), APOFF, a
 * phone Wi-Fi check, a SEARCH broadcast, an HTTP registration check, and finally PAIROFF over UDP
 * or HTTP. Most send methods build a request, run it on the thread pool and start a matching
 * receive task; that task's callback picks the next step, a retry, or an error dialog that returns
 * to MD00200Activity. Retry counts live in static fields that onDestroy resets. A repeating 180 s
 * timeout timer is restarted around the steps, and mPauseTimer suppresses sends while the activity
 * is paused.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkReg;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResPairOff;
import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.service.udp.IOnTaskResCompleted;
import jp.co.caltarex.minimaru_drive.library.service.udp.ReceiveSocketAsync;
import jp.co.caltarex.minimaru_drive.library.service.udp.SendSocketAsync;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.NetworkUtils;
import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.SequenceUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * Lifecycle hooks from BaseDrawerNoMoveActivity supply the layout, parse the start bundle, set up
 * the views, and start the handshake in doBusiness; every later step is started from the reply
 * callback or timer of the step before it.
 */
public class MD00205Activity extends BaseDrawerNoMoveActivity {

    private ImageView mIvStep1;
    private ImageView mIvStep2;
    private ImageView mIvStep3;
    private ImageView mIvStep4;
    private TextView mTvStep1;
    private TextView mTvStep2;
    private TextView mTvStep3;
    private TextView mTvStep4;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private RelativeLayout mRlStatus;
    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private WebView mWvWaiting;

    private String mStrSSID;
    private String mStrMinimaruId;
    /**
     * Copies of the ids from the start bundle, assigned only in initData. mStrMinimaruId and
     * mStrDeviceId are overwritten during the handshake, but these are not, so WLANSET handling
     * and the error dialog can still tell a network change for a known unit from a fresh setup.
     */
    private String mStrTempActMinimaruId;
    private String mStrDeviceId;
    private String mStrTempActDeviceId;
    private String mStrSecurity;
    private String mStrPassword;
    /**
     * Host IP of the unit that answered SEARCH. It stays null when SEARCH gives up, and that null
     * makes both pairOffSuccess and pairOffFail use the HTTP web service instead of a unicast UDP
     * PAIROFF.
     */
    private String mStrSourceIpAddr;
    /**
     * Per-step retry counters. They are static, so they outlive this instance, and onDestroy sets
     * them back to 0. A step retries while its counter is below its limit, and the counter is
     * reset to 0 when the step gives up or moves on to a next part.
     */
    private static int timesReceiveWlanSet = 0;
    private static int timesReceiveGetId = 0;
    private static int timesSendApOff = 0;
    private static int timesReceiveSearch = 0;
    private static int timesSendChkReg = 0;
    private static int timesReceivePairOffSuccess = 0;
    private static int timesReceivePairOffFail = 0;
    private static int timesReceivePublicKey = 0;
    /**
     * One Timer for each delayed path. They are created in initData and cancelled in onDestroy, so
     * scheduled retries and rechecks do not run after the activity is gone.
     */
    private Timer mTimerWlanSet;
    private Timer mTimerGetId;
    private Timer mTimerApOff;
    private Timer mTimerCheckNetwork;
    private Timer mTimerSearch;
    private Timer mTimerChkReg;
    private Timer mTimerPairOffSuccess;
    private Timer mTimerPairOffFail;
    private Timer mWsTimerPairOffSuccess;
    private Timer mWsTimerPairOffFail;
    private AlertDialog mAlertDlg;
    /**
     * Set when the unit that ACKed WLANSET matches a saved MachineInfo. It makes the flow skip
     * GETID and makes searchOver end with a pair-off failure and E0047 instead of the registration
     * check. It is never cleared in this class.
     */
    private Boolean mIsAlreadyLogged = false;
    private String mStrNickName;
    private String mStrUserName;
    private String mStrModelId = null;
    private PublicKey mPublicKey;
    private PrivateKey mPrivateKey;
    /**
     * A 32 byte key and a 16 byte IV cut from the decrypted GETCKP data. Both are null when the
     * key exchange gives up, and they are passed as they are to every later socket task through
     * setGetCkp and to MD00206Activity.
     */
    private byte[] mDeviceKey;
    private byte[] mDeviceIv;
    private static int timesReceiveGetCkp = 0;
    /**
     * Collects datas[1] of each GETCKP ACK in part order. A new buffer is created just before part
     * 1 is requested, so a repeated key exchange does not keep stale parts.
     */
    private StringBuffer mGetCkpData;
    /**
     * True from onPause until onResume. During that time sends are skipped and retry counters are
     * not incremented, so attempts made while paused do not use up the retry limit. The receive
     * tasks still start.
     */
    private Boolean mPauseTimer = false;
    private Timer mTimerTimeOut;
    /**
     * Delays in milliseconds, as java.util.Timer expects: 2 s between retries, 5 s before each
     * registration check, and 5 s before each Wi-Fi recheck. The timeout repeats every 180 s.
     */
    private final static int delay = 2000;
    private final static int delayLong = 5000;
    private final static int delayApOffCheckNet = 5000;
    /**
     * Retry limit for most steps. A counter below 3 allows another attempt, so a step that never
     * answers is sent 4 times when not paused (counters 0, 1 and 2 retry, 3 gives up). It also
     * fixes the GETCKP part count at 3.
     */
    private final static int retryNum = 3;
    private final static int delayTimeOut = 180000;
    /**
     * SEARCH may be retried 8 times with 2 s gaps. The registration check may be retried 6 times
     * with 5 s gaps, after the 5 s wait that searchOver adds before the first check.
     */
    private final static int retryNumSearch = 8;
    private final static int retryNumLoginPhone = 6;

    /**
     * True when either id arrived in the start bundle; set in findViewById and forwarded to
     * MD00206Activity as "is_change_network".
     */
    private boolean mIsChangeNetwork = false;
    /**
     * The request most recently sent for each step. The matching isNeedData compares an incoming
     * reply's sequence with this request, so only replies to the newest attempt are accepted. Each
     * send replaces the request with one built from SequenceUtils.getSeq().
     */
    private UDPReq mUdpWlanSetReq;
    private UDPReq mUdpGetCkp;
    private UDPReq mUdpGetIdReq;
    private UDPReq mUdpApOffReq;
    private UDPReq mUdpSearchReq;
    private UDPReq mUdpPairOffSuccessReq;
    private UDPReq mUdpPairOffFailReq;
    private UDPReq mUdpPublicKey;

    @Override
    public int bindLayout() {
        return R.layout.activity_md00205;
    }

    @Override
    public void onWidgetClick(View view) {
        // Do nothing
    }

    @Override
    public void initData(Bundle bundle) {
        // Init data
        if (EmptyUtils.isNotEmpty(bundle)) {
            // All fields stay null when the bundle is empty; the ids being null is what marks a
            // fresh setup rather than a network change.
            mStrModelId = bundle.getString("model_id");
            mStrSSID = bundle.getString("ssid");
            mStrMinimaruId = bundle.getString("minimaru_id");
            mStrDeviceId = bundle.getString("device_id");
            mStrSecurity = bundle.getString("security");
            mStrPassword = bundle.getString("password");
            // Snapshot of the starting ids. Later steps overwrite mStrDeviceId and mStrMinimaruId,
            // but these copies keep the original values.
            mStrTempActDeviceId = mStrDeviceId;
            mStrTempActMinimaruId = mStrMinimaruId;
        }

        // The timers are created here, before any step can schedule work on them.
        mTimerWlanSet = new Timer();
        mTimerGetId = new Timer();
        mTimerApOff = new Timer();
        mTimerCheckNetwork = new Timer();
        mTimerSearch = new Timer();
        mTimerChkReg = new Timer();
        mTimerPairOffSuccess = new Timer();
        mTimerPairOffFail = new Timer();
        mWsTimerPairOffSuccess = new Timer();
        mWsTimerPairOffFail = new Timer();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // getDevId runs only when the application already holds a destination id.
        if(EmptyUtils.isNotEmpty(((MyApplication) Utils.getApp()).getAppDst()))
            getDevId();
        findViewById();
        initWebView();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Every run starts with a fresh RSA key pair, so the device key obtained later is tied to
        // this screen's private key.
        makePublicKey();
    }

    private void makePublicKey(){
        PublicKey publicKey;
        PrivateKey privateKey;
        // genKeyPair puts the public key at index 0 and the private key at index 1, as the casts
        // below require. dealPublicKey splits the public key into string parts, and part n is sent
        // as TELLPK number n, starting at 1.
        Key[] keyPair = RSACryptUtils.genKeyPair();
        publicKey = (PublicKey) keyPair[0];
        privateKey = (PrivateKey) keyPair[1];
        mPublicKey = publicKey;
        mPrivateKey = privateKey;
        String[] publicKeyCodes = RSACryptUtils.dealPublicKey(publicKey, 192);
        sendPublicKey(1, publicKeyCodes);

    }

    @Override
    protected void doOnBackPressed() {
        // Click Back

    }

    @Override
    protected void onPause() {
        // Stop the timeout timer and pause sending
        stopTimerTimeOut();
        // Stopping the timeout here means the 180 s count does not run while paused. onResume does
        // not restart it; the next step that calls startTimerTimeOut does.
        mPauseTimer = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        mPauseTimer = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The static counters would otherwise carry their values into the next instance of this
        // screen. The timers are cancelled so no queued retry touches the destroyed activity.
        super.onDestroy();
        // Activity stop
        // Reset static data
        timesReceiveWlanSet = 0;
        timesReceiveGetId = 0;
        timesSendApOff = 0;
        timesReceiveSearch = 0;
        timesSendChkReg = 0;
        timesReceivePairOffSuccess = 0;
        timesReceivePairOffFail = 0;
        wsTimesReceivePairOffSuccess = 0;
        wsTimesReceivePairOffFail = 0;
        timesReceivePublicKey = 0;
        timesReceiveGetCkp = 0;
        if (mTimerTimeOut != null) {
            mTimerTimeOut.cancel();
            mTimerTimeOut.purge();
        }
        if (mTimerWlanSet != null) {
            mTimerWlanSet.cancel();
            mTimerWlanSet.purge();
        }
        if (mTimerGetId != null) {
            mTimerGetId.cancel();
            mTimerGetId.purge();
        }
        if (mTimerApOff != null) {
            mTimerApOff.cancel();
            mTimerApOff.purge();
        }
        if (mTimerCheckNetwork != null) {
            mTimerCheckNetwork.cancel();
            mTimerCheckNetwork.purge();
        }
        if (mTimerSearch != null) {
            mTimerSearch.cancel();
            mTimerSearch.purge();
        }
        if (mTimerChkReg != null) {
            mTimerChkReg.cancel();
            mTimerChkReg.purge();
        }
        if (mTimerPairOffSuccess != null) {
            mTimerPairOffSuccess.cancel();
            mTimerPairOffSuccess.purge();
        }
        if (mTimerPairOffFail != null) {
            mTimerPairOffFail.cancel();
            mTimerPairOffFail.purge();
        }
        if (mWsTimerPairOffSuccess != null) {
            mWsTimerPairOffSuccess.cancel();
            mWsTimerPairOffSuccess.purge();
        }
        if (mWsTimerPairOffFail != null) {
            mWsTimerPairOffFail.cancel();
            mWsTimerPairOffFail.purge();
        }
    }

    private void sendPublicKey(final int number, final String[] publicKeyCodes){
        // Step 1 Send PublicKey
        mUdpPublicKey = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc("000000000000000000000000")
                .setDst("000000000000000000000000")
                .setGrp("REQ")
                .setCmd("TELLPK")
                .setDatas(new String[]{number + "", publicKeyCodes[number - 1]});
        // The send result is ignored. Success is judged only by what the receive task gets back.
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setNoUseCkp(true);
        // While paused nothing is sent, but the receive task still starts, and its empty result
        // leads to another attempt without counting.
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpPublicKey});
        }
        receivePublicKey(number, publicKeyCodes);
    }

    private void receivePublicKey(final int number, final String[] publicKeyCodes){
        // Receive UDP response
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // A null result means no matching reply. Trace when not paused: counters 0, 1 and
                // 2 each increment and resend; at 3 the counter is reset, the key stays null, and
                // WLANSET goes ahead without a device key.
                if(onTaskResponse == null){
                    // No response to TELLPK
                    LogUtils.e(timesReceivePublicKey);
                    if (timesReceivePublicKey <  retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceivePublicKey++;
                        }
                        sendPublicKey(number, publicKeyCodes);
                    } else if (timesReceivePublicKey >= retryNum) {
                        // Fail time above retry num, continue without device key
                        timesReceivePublicKey = 0;
                        mDeviceKey = null;
                        mDeviceIv = null;
                        sendWlanSet();
                    }
                }else if("ACK".equals(onTaskResponse.getGrp()) && !isDatasEmpty(onTaskResponse.getDatas()) && onTaskResponse.getDatas().get(0).equals("" + number)) {
                    // Public key part was received, send the next one or request the device key
                    if(number < publicKeyCodes.length){
                        // An ACK whose first data item echoes this part number confirms the part.
                        // Example with 3 parts: the ACK for part 1 sends part 2, and the ACK for
                        // part 3 starts GETCKP at part 1. The counter is reset so each part gets
                        // its own retries.
                        timesReceivePublicKey = 0;
                        sendPublicKey(number + 1, publicKeyCodes);
                    }else {
                        mGetCkpData = new StringBuffer();
                        sendGetCkp(1);
                    }
                }
            }
            // Only a reply with this request's sequence, command TELLPK, and a group that is
            // neither REQ nor NAK reaches onTaskResCompleted. A NAK therefore never reaches the
            // callback.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpPublicKey.getSeq().equals(onTaskResponse.getSeq())
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "TELLPK".equals(onTaskResponse.getCmd())
                        && !"NAK".equals(onTaskResponse.getGrp());
            }
        })
                .setNoUseCkp(true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void sendGetCkp(final int number){
        // Step 1 Request the device key
        mUdpGetCkp = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc("000000000000000000000000")
                .setDst("000000000000000000000000")
                .setGrp("REQ")
                .setCmd("GETCKP")
                .setDatas(new String[]{number + ""});
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setNoUseCkp(true);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpGetCkp});
        }
        receiveGetCkp(number);
    }

    private void receiveGetCkp(final int number){
        // Receive UDP response
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                if(onTaskResponse == null){
                    // No response to GETCKP
                    LogUtils.e(timesReceiveGetCkp);
                    // Same retry rule as TELLPK. When it gives up, the flow continues to WLANSET
                    // with a null key and IV rather than ending in an error.
                    if (timesReceiveGetCkp < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceiveGetCkp++;
                        }
                        sendGetCkp(number);
                    } else if (timesReceiveGetCkp >= retryNum) {
                        // Fail time above retry num, continue without device key
                        timesReceiveGetCkp = 0;
                        mDeviceKey = null;
                        mDeviceIv = null;
                        sendWlanSet();
                    }
                }else if("ACK".equals(onTaskResponse.getGrp()) && !isDatasEmpty(onTaskResponse.getDatas())&& onTaskResponse.getDatas().get(0).equals("" + number)){
                    // Parts are appended in the order they are requested, so the buffer holds part
                    // 1, then part 2, then part 3 before decryption.
                    mGetCkpData.append(onTaskResponse.getDatas().get(1));
                    // The part count is fixed by retryNum: parts 1 and 2 ask for the next part,
                    // and part 3 ends the loop and decrypts.
                    if(number < retryNum){
                        timesReceiveGetCkp = 0;
                        sendGetCkp(number+1);
                    }else {
                        // Decrypted data holds the 32 byte key followed by the 16 byte IV
                        byte[] keydata;
                        // The three parts are joined into one string and decrypted with the
                        // private key made in makePublicKey. A null result is handled below.
                        keydata = RSACryptUtils.decrypt(mPrivateKey, mGetCkpData.toString());
                        if(keydata != null){
                            mDeviceKey = new byte[32];
                            mDeviceIv = new byte[16];
                            // Bytes 0–31 go to the key and bytes 32–47 to the IV; bytes from 48 on
                            // are dropped. Example: 48 bytes fill both exactly. With 40 bytes, IV
                            // bytes 8–15 stay 0 because Java zero-fills new arrays.
                            for (int i = 0; i < keydata.length; i++) {
                                if (i < 32) {
                                    mDeviceKey[i] = keydata[i];
                                } else if (i < 48) {
                                    mDeviceIv[i - 32] = keydata[i];
                                }
                            }
                            sendWlanSet();
                        } else {
                            // A key that cannot be read is handled as none: continue without it
                            timesReceiveGetCkp = 0;
                            mDeviceKey = null;
                            mDeviceIv = null;
                            sendWlanSet();
                        }
                    }
                }
            }
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpGetCkp.getSeq().equals(onTaskResponse.getSeq())
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "GETCKP".equals(onTaskResponse.getCmd())
                        && !"NAK".equals(onTaskResponse.getGrp());
            }
        })
                .setNoUseCkp(true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void sendWlanSet() {
        startTimerTimeOut();
        // The 180 s timeout starts here and covers everything up to APOFF. Each length field is
        // the UTF-8 byte count as two upper-case hex digits. Example: SSID "home" gives "04", a 20
        // byte password gives "14", and a 256 byte value would give three digits.
        mUdpWlanSetReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc("000000000000000000000000")
                .setDst("000000000000000000000000")
                .setGrp("REQ")
                .setCmd("WLANSET")
                .setDatas(new String[]{String.format("%02X", mStrSSID.getBytes(StandardCharsets.UTF_8).length), mStrSSID, String.format("%02X", mStrPassword.getBytes(StandardCharsets.UTF_8).length), mStrPassword, mStrSecurity});
        // From here on, every socket task gets mDeviceKey and mDeviceIv, which are null when the
        // key exchange gave up.
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpWlanSetReq});
        }
        receiveWlanSet();
    }

    /**
     * Step 1 Sub Step 1 Receive WlanSet
     * Retries on timeout; on ACK continues with APOFF,
     * or with GETID when the minimaru is not known yet.
     * */
    private void receiveWlanSet() {
        // Receive UDP response
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // After the retries the user sees E0006, and its OK leads back to MD00200Activity.
                if(onTaskResponse == null){
                    // No response to WLANSET
                    LogUtils.e(timesReceiveWlanSet);
                    if (timesReceiveWlanSet < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceiveWlanSet++;
                        }
                        sendWlanSet();
                    } else if (timesReceiveWlanSet >= retryNum) {
                        // Fail time above retry num
                        timesReceiveWlanSet = 0;
                        dlgNotFindMinimaru(getString(R.string.E0006));
                        LogUtils.e(getString(R.string.E0006));
                    }
                }else if("ACK".equals(onTaskResponse.getGrp())) {
                    // A network change for a known unit: the ids come from the application's
                    // stored src and dst, and GETID is skipped.
                    if (!StringUtils.isEmpty(mStrTempActDeviceId) && !StringUtils.isEmpty(mStrTempActMinimaruId)) {
                        mStrDeviceId = ((MyApplication) Utils.getApp()).getAppSrc();
                        mStrMinimaruId = ((MyApplication) Utils.getApp()).getAppDst();
                        sendApOff();
                    } else {
                        // A fresh setup: saved units are scanned for one whose product id equals
                        // the reply's sender. The last match wins. A known unit goes straight to
                        // APOFF; otherwise GETID asks the unit for ids.
                        List<MachineInfo> list = AppDataManager.getInstance().getAllMachineInfo();
                        if (EmptyUtils.isNotEmpty(list)) {
                            for (MachineInfo machineInfo : list) {
                                if (machineInfo.getProductId().equals(onTaskResponse.getSrc())) {
                                    mStrDeviceId = machineInfo.getMobileId();
                                    mStrMinimaruId = machineInfo.getProductId();
                                    mIsAlreadyLogged = true;
                                }
                            }
                        }
                        if (mIsAlreadyLogged) {
                            sendApOff();
                        } else {
                            sendGetId();
                        }
                    }
                }
            }
            // Same filter as TELLPK but for WLANSET. This receive task, like every later one,
            // decrypts with the device key passed through setGetCkp.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpWlanSetReq.getSeq().equals(onTaskResponse.getSeq())
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "WLANSET".equals(onTaskResponse.getCmd())
                        && !"NAK".equals(onTaskResponse.getGrp());
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void sendGetId() {
        // Step 2 Send GetID
        mUdpGetIdReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc("000000000000000000000000")
                .setDst("000000000000000000000000")
                .setGrp("REQ")
                .setCmd("GETID");
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpGetIdReq});
        }
        receiveGetId();
    }

    private void receiveGetId() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // Silence is retried on the shared GETID counter and ends with E0006.
                if(onTaskResponse == null) {
                    if (timesReceiveGetId < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceiveGetId++;
                        }
                        sendGetId();
                    } else if (timesReceiveGetId >= retryNum) {
                        // Fail time above retry num
                        timesReceiveGetId = 0;
                        dlgNotFindMinimaru(getString(R.string.E0006));
                        LogUtils.e("NotFindMinimaru");
                    }
                } else if (!isDatasEmpty(onTaskResponse.getDatas()) && "FFFFFFFFFFFFFFFFFFFFFFFF".equals(onTaskResponse.getDatas().get(0))) {
                    // GetID Response Datas not null, but DeviceId all be F
                    timesReceiveGetId = 0;
                    // A first data item of 24 F characters ends the flow with E0048 and no retry.
                    // This check comes before the NAK check, so it applies whatever the reply's
                    // group is.
                    dlgNotFindMinimaru(getString(R.string.E0048));
                    LogUtils.e("NotFindMinimaru");
                } else if ("NAK".equals(onTaskResponse.getGrp()) || isDatasEmpty(onTaskResponse.getDatas())) {
                    // GetID was fail
                    if (timesReceiveGetId < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            // Because this isNeedData lets NAK through, a NAK, or a reply with no
                            // usable first data item, is retried like silence and uses the same
                            // counter.
                            timesReceiveGetId++;
                        }
                        sendGetId();
                    } else if (timesReceiveGetId >= retryNum) {
                        // Fail time above retry num
                        timesReceiveGetId = 0;
                        dlgNotFindMinimaru(getString(R.string.E0006));
                        LogUtils.e("NotFindMinimaru");
                    }
                } else if("ACK".equals(onTaskResponse.getGrp()) && !isDatasEmpty(onTaskResponse.getDatas())) {
                    // Save minimaru id and device id
                    mStrMinimaruId = onTaskResponse.getSrc();
                    // The unit's id comes from the reply's sender field, and the phone's assigned
                    // id comes from the first data item. APOFF follows at once.
                    mStrDeviceId = onTaskResponse.getDatas().get(0);
                    sendApOff();
                }
            }
            // Unlike the other filters, this one does not drop NAK, so the NAK branch above can
            // run.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpGetIdReq.getSeq().equals(onTaskResponse.getSeq())
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "GETID".equals(onTaskResponse.getCmd());
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * True for a null list, an empty list, or an empty first item. Only the first item is checked,
     * so ["", "x"] counts as empty while ["x"] does not.
     */
    private boolean isDatasEmpty(List<String> items){
        // Check is response datas
        if(items == null || items.isEmpty()){
            return true;
        }
        if(EmptyUtils.isEmpty(items.get(0))){
            return true;
        }else {
            return false;
        }
    }

    private void sendApOff() {
        // Step 1 Sub Step 2 Sending APOFF
        mUdpApOffReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc("000000000000000000000000")
                .setDst("000000000000000000000000")
                .setGrp("REQ")
                .setCmd("APOFF");
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
            if (isSend) {
                // Send APOFF was successful
                // Update step 1 UI
                updateStep1View();
                // The timeout is stopped and restarted so a new 180 s count begins after APOFF.
                // The Wi-Fi check follows 5 s later on the UI thread.
                stopTimerTimeOut();
                mTimerCheckNetwork.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> checkNetwork());
                    }
                }, delayApOffCheckNet);
                startTimerTimeOut();
            } else {
                // Send APOFF was fail
                if (timesSendApOff < retryNum) {
                    // Continue send command
                    if(!mPauseTimer){
                        timesSendApOff++;
                    }
                    // The retry waits 2 s on mTimerApOff and runs on the UI thread, because
                    // TimerTask bodies run on the timer's own thread.
                    mTimerApOff.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> sendApOff());
                        }
                    }, delay);
                } else if (timesSendApOff >= retryNum) {
                    // Fail time above retry num
                    timesSendApOff = 0;
                    // When it gives up, this timer is cancelled before E0006 is shown.
                    mTimerApOff.cancel();
                    mTimerApOff.purge();
                    dlgNotFindMinimaru(getString(R.string.E0006));
                    LogUtils.e("NotFindMinimaru");
                }
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpApOffReq});
        }
    }

    /**
     * Step 1 Job Step 3 Checking network
     * Checks that the phone is connected to the configured WIFI network
     * before searching for the minimaru.
     * */
    private void checkNetwork(){
        // Runs after APOFF and again after each Wi-Fi dialog's OK, so it restarts the timeout only
        // when none is running.
        startTimerTimeOut();

        // There are three outcomes. If the phone is on mStrSSID, step 2 completes and SEARCH
        // starts. If the configured SSID is empty and security is not "0", SEARCH starts anyway.
        // Otherwise, including when the phone is not on Wi-Fi, a dialog is shown whose OK rechecks
        // after 5 s.
        if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI) {
            // Get WIFI SSID
            if (NetworkUtils.getWifiSSID().equals(mStrSSID)) {
                // Success to connect WIFI network
                updateStep2View();
                sendSearch();
            } else if(!"0".equals(mStrSecurity) && EmptyUtils.isEmpty(mStrSSID)){
                // WIFI SSID is empty
                updateStep2View();
                // Stopping the timeout right before sendSearch makes sendSearch start a fresh 180
                // s count.
                stopTimerTimeOut();
                sendSearch();
            } else {
                // Ask the user to connect the right WIFI
                dlgDoConnectWifi(getString(R.string.E0008));
            }
        } else {
            // Phone not connect WIFI
            dlgNotWifi(getString(R.string.E0007));
        }
    }

    /**
     * Step 2 Job Step 1 Send UDP Search
     * Broadcasts SEARCH; the response is handled in receiveSearch.
     */
    private void sendSearch(){
        // Unlike the earlier steps, SEARCH carries the real device id and unit id as src and dst,
        // is broadcast, and is encrypted with the device key.
        startTimerTimeOut();
        mUdpSearchReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(mStrDeviceId)
                .setDst(mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("SEARCH");
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setIsBroadcastUdp()
                .setIsEncrypt(true)
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpSearchReq});
        }
        receiveSearch();
    }

    /*
     * Step 2 Job Step 2 Receive Search Response
     * On ACK the minimaru's address is saved; on timeout SEARCH is retried
     * up to retryNumSearch times. Either way the search then ends.
     * */
    private void receiveSearch() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // Each retry waits 2 s on mTimerSearch; with retryNumSearch at 8, a silent unit
                // gets 9 SEARCH packets when not paused.
                if(onTaskResponse == null){
                    // Send Search was fail
                    if (timesReceiveSearch < retryNumSearch) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceiveSearch++;
                        }
                        mTimerSearch.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> sendSearch());
                            }
                        }, delay);
                    } else if (timesReceiveSearch >= retryNumSearch) {
                        // Fail time above retry num
                        timesReceiveSearch = 0;
                        // Giving up still calls searchOver, but with mStrSourceIpAddr unset, so
                        // pairing continues and PAIROFF goes over HTTP.
                        searchOver();
                    }
                }else if("ACK".equals(onTaskResponse.getGrp())) {
                    // The sender's host IP from this reply becomes the unicast target for PAIROFF.
                    mStrSourceIpAddr = onTaskResponse.getHostIp();
                    searchOver();
                }
            }
            // Besides sequence and command, the reply must come from mStrMinimaruId and be
            // addressed to mStrDeviceId, the reverse of the request.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpSearchReq.getSeq().equals(onTaskResponse.getSeq())
                        && onTaskResponse.getSrc().equals(mStrMinimaruId)
                        && onTaskResponse.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "SEARCH".equals(onTaskResponse.getCmd())
                        && !"NAK".equals(onTaskResponse.getGrp());
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mUdpSearchReq.getDst()});
    }

    private void searchOver(){
        // Update step 3 UI
        updateStep3View();
        stopTimerTimeOut();
        // A unit that was already saved ends here: PAIROFF with failure data "1" is sent and E0047
        // is shown. Any other unit gets the registration check after 5 s.
        if (mIsAlreadyLogged) {
            pairOffFail();
            dlgNotFindMinimaru(getString(R.string.E0047));
        } else {
            mTimerChkReg.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            chkReg();
                        }
                    });
                }
            }, delayLong);
        }
    }
    /**
     * Step 3 Job Check the registration state over http.
     * REGSTS "0": registered, continue with pair off success;
     * REGSTS "1": not yet, retry up to retryNumLoginPhone times.
     * */
    private void chkReg() {
        // Queries the web service for the registration state of this device id and unit id pair.
        startTimerTimeOut();
        HttpMethods.getInstance().wsChkReg(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResChkReg resChkReg = (ResChkReg) response;
                // REGSTS "0" saves the unit's name and user name and pairs off as success. REGSTS
                // "1" means not registered yet and is checked again every 5 s.
                if ("0".equals(resChkReg.getREGSTS())) {
                    // Save minimaru nickname and username
                    mStrNickName = resChkReg.getDEVNAME();
                    mStrUserName = resChkReg.getUSERNAME();
                    pairOffSuccess();
                } else if ("1".equals(resChkReg.getREGSTS())) {
                    // Trace when not paused: counters 0 to 5 each reschedule, and at 6 the counter
                    // is reset, a failure PAIROFF is sent, and E0009 is shown.
                    if (timesSendChkReg < retryNumLoginPhone) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesSendChkReg++;
                        }
                        mTimerChkReg.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> chkReg());
                            }
                        }, delayLong);
                    } else if (timesSendChkReg >= retryNumLoginPhone) {
                        // Fail time above retry num
                        timesSendChkReg = 0;
                        pairOffFail();
                        dlgNotFindMinimaru(getString(R.string.E0009));
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // HTTP and network errors do not retry: they send the failure PAIROFF and show
                // E0009 at once.
                pairOffFail();
                dlgNotFindMinimaru(getString(R.string.E0009));
                LogUtils.e("NotFindMinimaru");
            }

            @Override
            public void onHttpError(Throwable e) {
                pairOffFail();
                dlgNotFindMinimaru(getString(R.string.E0009));
                LogUtils.e("NotFindMinimaru");
            }
        }), mStrDeviceId, mStrMinimaruId);
    }

    /**
     * With a known IP the success PAIROFF goes to the unit over UDP; without one it goes to the
     * web service.
     */
    private void pairOffSuccess() {
        if (Strings.isNullOrEmpty(mStrSourceIpAddr)) {
            wsPairOffSuccess();
        } else {
            sendPairOffSuccess();
        }
    }

    private void sendPairOffSuccess() {
        // PAIROFF data "0" reports success; sendPairOffFail sends the same command with "1".
        mUdpPairOffSuccessReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(mStrDeviceId)
                .setDst(mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("PAIROFF")
                .setDatas(new String[]{"0"});
        // Unlike the other steps, the listener is started before the packet is sent, and the
        // packet goes only to mStrSourceIpAddr.
        receivePairOffSuccess();
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setTargetIp(mStrSourceIpAddr)
                .setIsEncrypt(true)
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpPairOffSuccessReq});
        }
    }

    private void receivePairOffSuccess() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // Silence is retried up to retryNum times, with no delay between attempts.
                if(onTaskResponse == null){
                    // PairOff was fail
                    if (timesReceivePairOffSuccess < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceivePairOffSuccess++;
                        }
                        sendPairOffSuccess();
                    } else if (timesReceivePairOffSuccess >= retryNum) {
                        // Fail time above retry nun
                        mStrDeviceId = null;
                        mStrMinimaruId = null;
                        mStrSourceIpAddr = null;
                        timesReceivePairOffSuccess = 0;
                        dlgNotFindMinimaru(getString(R.string.E0010));
                        LogUtils.e("NotFindMinimaru");
                    }
                }else if("ACK".equals(onTaskResponse.getGrp())) {
                    // Only an ACK completes pairing.
                    pairOffOver();
                }
            }
            // Same address check as SEARCH: the reply must come from the unit to this device.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpPairOffSuccessReq.getSeq().equals(onTaskResponse.getSeq())
                        && onTaskResponse.getSrc().equals(mStrMinimaruId)
                        && onTaskResponse.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "PAIROFF".equals(onTaskResponse.getCmd())
                        && !"NAK".equals(onTaskResponse.getGrp());
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mUdpPairOffSuccessReq.getDst()});
    }

    /**
     * Retry counter for the HTTP success path; reset in onDestroy along with the others.
     */
    private static int wsTimesReceivePairOffSuccess = 0;

    private void wsPairOffSuccess(){
        // Web service form of the success PAIROFF, used when SEARCH found no IP. The last argument
        // "0" matches the UDP data for success.
        HttpMethods.getInstance().wsPairOff(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResPairOff resPairOff = (ResPairOff)response;
                // SUCCESS "1" is retried after 2 s up to retryNum times, and SUCCESS "0" completes
                // pairing. Any other value leaves the flow to the running timeout.
                if (Objects.equal(resPairOff.getSUCCESS(),"1")) {
                    if (wsTimesReceivePairOffSuccess < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            wsTimesReceivePairOffSuccess++;
                        }
                        mWsTimerPairOffSuccess.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> wsPairOffSuccess());
                            }
                        }, delay);
                    }else {
                        // Fail time above retry nun
                        mStrDeviceId = null;
                        // Giving up clears the ids and IP and shows E0010, as in the UDP path.
                        mStrMinimaruId = null;
                        mStrSourceIpAddr = null;
                        timesReceivePairOffSuccess = 0;
                        dlgNotFindMinimaru(getString(R.string.E0010));
                        LogUtils.e("NotFindMinimaru");
                    }
                }else if(Objects.equal(resPairOff.getSUCCESS(),"0")){
                    pairOffOver();
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // HTTP and network errors share the counter, the 2 s timer and the give-up
                // handling with a "1" result.
                if (wsTimesReceivePairOffSuccess < retryNum) {
                    // Continue send command
                    if(!mPauseTimer){
                        wsTimesReceivePairOffSuccess++;
                    }
                    mWsTimerPairOffSuccess.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> wsPairOffSuccess());
                        }
                    }, delay);
                }else {
                    // Fail time above retry nun
                    mStrDeviceId = null;
                    mStrMinimaruId = null;
                    mStrSourceIpAddr = null;
                    timesReceivePairOffSuccess = 0;
                    dlgNotFindMinimaru(getString(R.string.E0010));
                    LogUtils.e("NotFindMinimaru");
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                if (wsTimesReceivePairOffSuccess < retryNum) {
                    // Continue send command
                    if(!mPauseTimer){
                        wsTimesReceivePairOffSuccess++;
                    }
                    mWsTimerPairOffSuccess.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> wsPairOffSuccess());
                        }
                    }, delay);
                }else {
                    // Fail time above retry nun
                    mStrDeviceId = null;
                    mStrMinimaruId = null;
                    mStrSourceIpAddr = null;
                    timesReceivePairOffSuccess = 0;
                    dlgNotFindMinimaru(getString(R.string.E0010));
                    LogUtils.e("NotFindMinimaru");
                }
            }
        }),mStrDeviceId,mStrMinimaruId,"0");
    }

    /**
     * Final step: it marks step 4 and ends the timeout, then stores the unit id as the
     * application's destination and the device id as its source.
     */
    private void pairOffOver(){
        // Update step 4 UI
        updateStep4View();
        stopTimerTimeOut();
        // Jump to device info set page
        ((MyApplication) Utils.getApp()).setAppDst(mStrMinimaruId);
        ((MyApplication) Utils.getApp()).setAppSrc(mStrDeviceId);
        Bundle bundle = new Bundle();
        bundle.putString("ssid", mStrSSID);
        bundle.putString("minimaru_id", mStrMinimaruId);
        bundle.putString("device_id", mStrDeviceId);
        // The nickname falls back to a fixed string resource when the registration check gave
        // none.
        if (EmptyUtils.isEmpty(mStrNickName)) {
            mStrNickName = getString(R.string.MD00206_12);
        }
        bundle.putString("nickname", mStrNickName);
        if (EmptyUtils.isEmpty(mStrUserName)) {
            // The default user name ends in the decimal value of the device id's last two hex
            // characters. Example: an id ending "1A" gives the resource text followed by "26".
            // Characters that are not hex make parseInt throw.
            String deviceName = String.valueOf(Integer.parseInt(mStrDeviceId.substring(mStrDeviceId.length() - 2), 16));
            mStrUserName = getString(R.string.MD00206_13) + deviceName;
        }
        bundle.putString("username", mStrUserName);
        bundle.putBoolean("is_change_network", mIsChangeNetwork);
        // The key and IV may be null when the key exchange gave up; they are forwarded as they
        // are.
        bundle.putByteArray("device_key", mDeviceKey);
        bundle.putByteArray("device_iv", mDeviceIv);
        ActivityUtils.startActivity(
                bundle,
                MD00206Activity.class);
        // Finishing removes this screen, so the next screen's back navigation does not return to
        // the handshake.
        finish();
    }

    /**
     * The same IP-based routing as pairOffSuccess, written with the test inverted.
     */
    private void pairOffFail(){
        if(!Strings.isNullOrEmpty(mStrSourceIpAddr)){
            sendPairOffFail();
        }else {
            wsPairOffFail();
        }
    }

    /**
     * Marks a step as done by showing its icon and colouring its label with colorAccent.
     */
    private void updateStep1View() {
        mIvStep1.setVisibility(View.VISIBLE);
        mTvStep1.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
    }

    private void updateStep2View() {
        mIvStep2.setVisibility(View.VISIBLE);
        mTvStep2.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
    }

    private void updateStep3View() {
        mIvStep3.setVisibility(View.VISIBLE);
        mTvStep3.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
    }

    private void updateStep4View() {
        mIvStep4.setVisibility(View.VISIBLE);
        mTvStep4.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
    }

    private void sendPairOffFail(){
        // PAIROFF with data "1" tells the unit that pairing did not complete; the caller shows the
        // error dialog itself.
        mUdpPairOffFailReq = new UDPReq()
                .setSeq(SequenceUtils.getSeq())
                .setSrc(mStrDeviceId)
                .setDst(mStrMinimaruId)
                .setGrp("REQ")
                .setCmd("PAIROFF")
                .setDatas(new String[]{"1"});
        SendSocketAsync asyncTask = new SendSocketAsync((isSend) -> {
        })
                .setTargetIp(mStrSourceIpAddr)
                .setIsEncrypt(true)
                .setGetCkp(mDeviceKey, mDeviceIv);
        if (!mPauseTimer) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UDPReq[]{mUdpPairOffFailReq});
        }
        receivePairOffFail();
    }

    private void receivePairOffFail() {
        new ReceiveSocketAsync(new IOnTaskResCompleted() {
            @Override
            public void onTaskResCompleted(UDPRes onTaskResponse) {
                // This path only tries to inform the unit. Silence is retried up to retryNum
                // times, and any reply or final give-up is just logged.
                if(onTaskResponse == null){
                    // PairOff was fail
                    if (timesReceivePairOffFail < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            timesReceivePairOffFail++;
                        }
                        sendPairOffFail();
                    } else {
                        // Fail time above retry nun
                        timesReceivePairOffFail = 0;
                        LogUtils.e("NotFindMinimaru");
                    }
                }else {
                    LogUtils.e("NotFindMinimaru");
                }
            }
            // NAK is not filtered here, so any PAIROFF reply from the unit ends the retries.
            @Override
            public boolean isNeedData(UDPRes onTaskResponse) {
                // Check receive response
                return mUdpPairOffFailReq.getSeq().equals(onTaskResponse.getSeq())
                        && onTaskResponse.getSrc().equals(mStrMinimaruId)
                        && onTaskResponse.getDst().equals(mStrDeviceId)
                        && !"REQ".equals(onTaskResponse.getGrp())
                        && "PAIROFF".equals(onTaskResponse.getCmd());
            }
        })
                .setGetCkp(mDeviceKey, mDeviceIv)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{mUdpPairOffFailReq.getDst()});
    }

    private static int wsTimesReceivePairOffFail = 0;

    /**
     * Web service form of the failure PAIROFF, with "1" as the last argument. It shows no dialog,
     * and after retryNum retries it simply stops.
     */
    private void wsPairOffFail(){
        HttpMethods.getInstance().wsPairOff(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResPairOff resPairOff = (ResPairOff)response;
                if (Objects.equal(resPairOff.getSUCCESS(),"1")) {
                    if (wsTimesReceivePairOffFail < retryNum) {
                        // Continue send command
                        if(!mPauseTimer){
                            wsTimesReceivePairOffFail++;
                        }
                        mWsTimerPairOffFail.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(() -> wsPairOffFail());
                            }
                        }, delay);
                    }
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                if (wsTimesReceivePairOffFail < retryNum) {
                    // Continue send command
                    if(!mPauseTimer){
                        wsTimesReceivePairOffFail++;
                    }
                    mWsTimerPairOffFail.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> wsPairOffFail());
                        }
                    }, delay);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                if (wsTimesReceivePairOffFail < retryNum) {
                    // Continue send command
                    if(!mPauseTimer){
                        wsTimesReceivePairOffFail++;
                    }
                    mWsTimerPairOffFail.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(() -> wsPairOffFail());
                        }
                    }, delay);
                }
            }
        }),mStrDeviceId,mStrMinimaruId,"1");
    }

    /**
     * Does nothing while a timer exists, so repeated calls do not stack timers. Once started, it
     * shows E0036 every 180 s until stopTimerTimeOut runs; dlgNotFindMinimaru dismisses an older
     * dialog first.
     */
    private void startTimerTimeOut(){
        if(mTimerTimeOut == null) {
            mTimerTimeOut = new Timer();
            mTimerTimeOut.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dlgNotFindMinimaru(getString(R.string.E0036));
                            LogUtils.e("NotFindMinimaru");
                        }
                    });
                }
            }, delayTimeOut, delayTimeOut);
        }
    }

    /**
     * The field is nulled because a cancelled java.util.Timer cannot take new tasks, so the next
     * start must create a new one.
     */
    private void stopTimerTimeOut(){
        if(mTimerTimeOut != null){
            mTimerTimeOut.cancel();
            mTimerTimeOut.purge();
        }
        mTimerTimeOut = null;
    }

    /**
     * page content init
     */
    private void findViewById() {
        // Step icons start as laid out and are shown one by one by the updateStep methods.
        mIvStep1 = findViewById(R.id.iv_step1);
        mIvStep2 = findViewById(R.id.iv_step2);
        mIvStep3 = findViewById(R.id.iv_step3);
        mIvStep4 = findViewById(R.id.iv_step4);

        mTvStep1 = findViewById(R.id.tv_step1);
        mTvStep2 = findViewById(R.id.tv_step2);
        mTvStep3 = findViewById(R.id.tv_step3);
        mTvStep4 = findViewById(R.id.tv_step4);

        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        // The ids come from initData; if either is present, this screen runs as a network change
        // and shows the MD00200_6 subtitle instead of MD00200_1.
        if (!Strings.isNullOrEmpty(mStrMinimaruId) || !Strings.isNullOrEmpty(mStrDeviceId)) {
            mIsChangeNetwork = true;
            mTvSubTitle.setText(R.string.MD00200_6);
        } else {
            mIsChangeNetwork = false;
            mTvSubTitle.setText(R.string.MD00200_1);
        }

        mRlStatus = findViewById(R.id.rl_status);
        mRlStatus.setVisibility(View.GONE);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
        mLlBack = findViewById(R.id.ll_subback);
        mLlBack.setVisibility(View.GONE);
        mWvWaiting = findViewById(R.id.wv_waiting);
    }

    /**
     * init wevview
     */
    private void initWebView(){
        // JavaScript and DOM storage are turned on for the bundled waiting animation page, loaded
        // from the app's assets.
        WebSettings webSettings = mWvWaiting.getSettings();
        //Java script authority
        webSettings.setJavaScriptEnabled(true);
        //DOM storage API
        webSettings.setDomStorageEnabled(true);
        mWvWaiting.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryLight));

        mWvWaiting.loadUrl("file:///android_asset/waiting/waiting.html");
        mWvWaiting.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // The newer error callback turns its error into the older signature and forwards it to
            // the overload below, which has an empty body.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String errorCode = error.getErrorCode() + "";
                String errorDescription = error.getDescription().toString();
                String failingUrl = request.getUrl().toString();
                onReceivedError(view, Integer.parseInt(errorCode), errorDescription, failingUrl);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
    }

    /**
     * Show an error and go back to MD00200
     */
    private void dlgNotFindMinimaru(String errorMsg){

        // No dialog is shown once the activity is finishing, since building one on a closing
        // window can fail.
        if (isFinishing()) {
            return;
        }
        // Only this method's last dialog is tracked, so a timeout firing over an earlier error
        // replaces it rather than stacking on top.
        if (mAlertDlg !=null && mAlertDlg.isShowing()) {
            mAlertDlg.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In the network-change case the original ids go back to MD00200Activity;
                        // a fresh setup returns there with no bundle. Either way this activity
                        // finishes.
                        if (!StringUtils.isEmpty(mStrTempActDeviceId) && !StringUtils.isEmpty(mStrTempActMinimaruId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("minimaru_id", mStrTempActMinimaruId);
                            bundle.putString("device_id", mStrTempActDeviceId);
                            ActivityUtils.startActivity(bundle, MD00200Activity.class);
                            CacheActivityUtils.finishActivity();
                            finish();
                        } else {
                            ActivityUtils.startActivity(MD00200Activity.class);
                            CacheActivityUtils.finishActivity();
                            finish();
                        }
                    }
                }
        );
        // Not cancelable, so OK is the only way out and always leads back to MD00200Activity.
        builder.setCancelable(false);
        mAlertDlg = builder.create();
        mAlertDlg.show();
    }

    /**
     * Step 1 Job Step 3 Don't open WIFI
     */
    private void dlgNotWifi(String errorMsg){

        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK schedules checkNetwork again after 5 s, giving the user time to turn
                        // Wi-Fi on; this repeats for as long as the check keeps failing.
                        mTimerCheckNetwork.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        checkNetwork();
                                    }
                                });
                            }
                        }, delayApOffCheckNet);
                    }
                }
        );
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Step 1 Job Step 3 Connect wrong WIFI
     */
    private void dlgDoConnectWifi(String errorMsg){

        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorMsg);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTimerCheckNetwork.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        checkNetwork();
                                    }
                                });
                            }
                        }, delayApOffCheckNet);
                    }
                }
        );
        builder.setCancelable(false);
        // isFinishing is checked again just before showing, as the last guard against showing on a
        // closing window.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
}
