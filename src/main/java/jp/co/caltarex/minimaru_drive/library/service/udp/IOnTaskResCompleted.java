package jp.co.caltarex.minimaru_drive.library.service.udp;

import jp.co.caltarex.minimaru_drive.entity.udp.response.UDPRes;

/**
 * ｜OnTaskResCompleted
 *
 * UDPレスポンス受信非同期タスク完了時のコールバック用Interface
 *
 */
public interface IOnTaskResCompleted {

  /**
   * 受信チェック
   *
   * @param res
   */
  boolean isNeedData(UDPRes res);

  /**
   * 受信タスク完了イベント
   *
   * @param res
   */
  void onTaskResCompleted(UDPRes res);
}
