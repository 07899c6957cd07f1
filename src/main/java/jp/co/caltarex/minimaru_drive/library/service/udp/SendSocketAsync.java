/*
 * Sends one UDPReq off the UI thread and reports success to an IOnTaskReqCompleted listener.
 * Callers chain setters before execute: the key and IV or the no-encryption flag, setIsEncrypt,
 * setIsBroadcastUdp, setTargetIp and an optional progress dialog. doInBackground picks one of six
 * UDPUtils calls from these settings. onPostExecute dismisses the dialog and passes true, or false
 * if any exception was thrown while sending.
 */
package jp.co.caltarex.minimaru_drive.library.service.udp;

import android.os.AsyncTask;
import android.util.Log;

import jp.co.caltarex.minimaru_drive.entity.udp.request.UDPReq;
import jp.co.caltarex.minimaru_drive.library.ui.view.CustomDialog;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.UDPUtils;

/**
 * SendSocketAsync
 *
 * UDPリクエストの送信を行う非同期処理
 *
 */
public class SendSocketAsync extends AsyncTask<UDPReq, String, Boolean> {

  private CustomDialog mDialog;
  private IOnTaskReqCompleted mListener;
  private byte[] mDeviceKey;
  private byte[] mDeviceIv;
  private boolean mNoUseCkp;
  /**
   * These boxed flags default to false; setIsEncrypt(null) makes the unboxing in doInBackground
   * throw inside the try, so the send reports false.
   */
  private Boolean mIsEncrypt = false;
  private Boolean mIsBroadcastUdp = false;
  /**
   * Null or empty selects the UDPUtils.send overload without an address; the value is ignored when
   * broadcast is set.
   */
  private String mTargetIp;

  /**
   * コンストラクタ
   *
   * @param listener
   */
  public SendSocketAsync(IOnTaskReqCompleted listener) {
    this.mListener = listener;
  }

  /**
   * ckPを設定する
   *
   * @param deviceKey デバイスキー
   * @param iv        IV値
   * @return SendSocketAsync mNoUseCkpを設定したオブジェクト
   */
  public SendSocketAsync setGetCkp(byte[] deviceKey, byte[] iv) {
    mDeviceKey = deviceKey;
    mDeviceIv = iv;
    // A missing or empty key or IV sets mNoUseCkp to true; a later setNoUseCkp call overrides it.
    this.mNoUseCkp = mDeviceKey == null || mDeviceKey.length == 0 || mDeviceIv == null || mDeviceIv.length == 0;
    return this;
  }

  /**
   * 暗号不要を選択する
   *
   * @param noUseCkp 暗号不要フラグ true:無効 false:有効
   * @return SendSocketAsync mNoUseCkpを設定したオブジェクト
   */
  public SendSocketAsync setNoUseCkp(boolean noUseCkp) {
    this.mNoUseCkp = noUseCkp;
    return this;
  }

  /**
   * 暗号有無を選択する
   *
   * @param isEncrypt 暗号ありフラグ true:有効 false:無効
   * @return SendSocketAsync mIsEncryptを設定したオブジェクト
   */
  public SendSocketAsync setIsEncrypt(Boolean isEncrypt) {
    this.mIsEncrypt = isEncrypt;
    return this;
  }

  /**
   * BroadCast送信を選択する
   *
   * @return SendSocketAsync mIsBroadcastUdpを設定したオブジェクト
   */
  public SendSocketAsync setIsBroadcastUdp() {
    // Nothing resets this flag, so broadcast stays on for this instance once set.
    this.mIsBroadcastUdp = true;
    return this;
  }

  /**
   * 処理実行前処理
   */
  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (mDialog != null) {
      mDialog.show();
    }
  }

  /**
   * 非同期処理本体
   * UDPリクエストを送信する
   *
   * @param params UDPリクエストの引数
   * @return result Boolean:true, 例外発生時は false
   */
  @Override
  protected Boolean doInBackground(UDPReq... params) {
    Boolean result = false;
    // At least one request must be passed; params[0] is read before the try, so an empty execute
    // throws instead of reporting false.
    UDPReq udpReq = params[0];

    try {
      // mIsEncrypt only chooses the id argument: udpReq.getDst() when true, PASSWD_NO_ID when
      // false. Broadcast takes priority over a target IP, so encrypt plus broadcast plus an IP
      // calls sendBroadcast with getDst() and never uses the IP.
      if (mIsEncrypt) {
        if (mIsBroadcastUdp) {
          UDPUtils.sendBroadcast(udpReq, udpReq.getDst(), this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
        } else {
          if (StringUtils.isEmpty(mTargetIp)) {
            UDPUtils.send(udpReq, udpReq.getDst(), this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
          } else {
            UDPUtils.send(udpReq, mTargetIp, udpReq.getDst(), this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
          }
        }
      } else {
        if (mIsBroadcastUdp) {
          UDPUtils.sendBroadcast(udpReq, UDPUtils.PASSWD_NO_ID, this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
        } else {
          if (StringUtils.isEmpty(mTargetIp)) {
            UDPUtils.send(udpReq, UDPUtils.PASSWD_NO_ID, this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
          } else {
            UDPUtils.send(udpReq, mTargetIp, UDPUtils.PASSWD_NO_ID, this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
          }
        }
      }
      // Reached only if the chosen send call returned without throwing.
      result = true;
    } catch (Exception e) {
      LogUtils.e(Log.getStackTraceString(e));
    }

    return result;
  }

  /**
   * 非同期処理後処理
   * 送信完了通知
   *
   * @param result doInBackgroundの戻り値
   *
   */
  @Override
  protected void onPostExecute(Boolean result) {
    super.onPostExecute(result);
    if (mDialog != null) {
      mDialog.dismiss();
    }
    // Called on the UI thread; the listener must be non-null.
    mListener.onTaskReqCompleted(result);
  }

  /**
   * ターゲットIPを設定する
   *
   * @param ip String IPアドレス
   * @return SendSocketAsync mTargetIpを設定したオブジェクト
   */
  public SendSocketAsync setTargetIp(String ip) {
    this.mTargetIp = ip;
    return this;
  }

  /**
   * プログレスバーを設定する
   *
   * @param dialog CustomDialog プログレスバーダイアログ
   * @return SendSocketAsync mDialogを設定したオブジェクト
   */
  public SendSocketAsync setProgressBar(CustomDialog dialog) {
    this.mDialog = dialog;
    return this;
  }

}
