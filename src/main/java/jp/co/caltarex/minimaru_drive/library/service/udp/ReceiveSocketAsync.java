/*
 * Receives one UDP response off the UI thread and hands it to an IOnTaskResCompleted listener.
 * Callers configure it with the chained setters before execute: setGetCkp or setNoUseCkp decide
 * whether the key and IV are used, and setProgressBar adds a dialog shown before the receive and
 * dismissed after it. doInBackground passes the id, key, IV, flag and listener to
 * UDPUtils.receive. onPostExecute then reports the result, which is null if receiving failed with
 * an I/O, class or security exception.
 */
package jp.co.caltarex.minimaru_drive.library.service.udp;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.security.GeneralSecurityException;

import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;
import jp.co.caltarex.minimaru_drive.library.ui.view.CustomDialog;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.UDPUtils;

/**
 * ReceiveSocketAsync
 *
 * UDPレスポンスの受信を行う非同期処理
 *
 */
public class ReceiveSocketAsync extends AsyncTask<String, String, UDPRes> {

  private IOnTaskResCompleted mListener;
  private CustomDialog mDialog;
  private byte[] mDeviceKey;
  private byte[] mDeviceIv;
  private boolean mNoUseCkp;

  /**
   * コンストラクタ
   *
   * @param listener
   */
  public ReceiveSocketAsync(IOnTaskResCompleted listener) {
    this.mListener = listener;
  }

  /**
   * ckPを設定する
   *
   * @param deviceKey デバイスキー
   * @param iv        IV値
   * @return ReceiveSocketAsync mNoUseCkpを設定したオブジェクト
   */
  public ReceiveSocketAsync setGetCkp(byte[] deviceKey, byte[] iv) {
    mDeviceKey = deviceKey;
    mDeviceIv = iv;
    // A missing or empty key or IV turns encryption off; a later setNoUseCkp call overrides this,
    // so call order decides the final flag.
    this.mNoUseCkp = mDeviceKey == null || mDeviceKey.length == 0 || mDeviceIv == null || mDeviceIv.length == 0;
    return this;
  }

  /**
   * 暗号不要を選択する
   *
   * @param noUseCkp 暗号不要フラグ true:無効 false:有効
   * @return ReceiveSocketAsync mNoUseCkpを設定したオブジェクト
   */
  public ReceiveSocketAsync setNoUseCkp(boolean noUseCkp) {
    this.mNoUseCkp = noUseCkp;
    return this;
  }


  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if (mDialog != null) {
      mDialog.show();
    }
  }

  @Override
  protected UDPRes doInBackground(String... params) {
    UDPRes result = null;
    String uuid = UDPUtils.PASSWD_NO_ID;
    // The first execute argument is used as the id; with no arguments, PASSWD_NO_ID is used
    // instead.
    if(EmptyUtils.isNotEmpty(params)) {
      uuid = params[0];
    }

    try {
      result = (UDPRes) UDPUtils.receive(uuid, mListener, this.mDeviceKey, this.mDeviceIv, this.mNoUseCkp);
    } catch (IOException e) {
      LogUtils.w(Log.getStackTraceString(e));
    } catch (ClassNotFoundException e) {
      LogUtils.w(Log.getStackTraceString(e));
    } catch (GeneralSecurityException e) {
      LogUtils.w(Log.getStackTraceString(e));
    }

    return result;
  }

  @Override
  protected void onPostExecute(UDPRes udpRes) {
    super.onPostExecute(udpRes);
    // A failure while dismissing the dialog is printed and swallowed so the listener is still
    // called.
    try {
      if (mDialog != null) {
        mDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs on the UI thread; the listener must be non-null and must handle a null response.
    mListener.onTaskResCompleted(udpRes);
  }

  /**
   * プログレスバーを設定する
   *
   * @param dialog CustomDialog プログレスバーダイアログ
   * @return ReceiveSocketAsync mDialogを設定したオブジェクト
   */
  public ReceiveSocketAsync setProgressBar(CustomDialog dialog) {
    this.mDialog = dialog;
    return this;
  }


}
