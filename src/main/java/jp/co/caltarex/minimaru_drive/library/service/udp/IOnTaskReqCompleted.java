package jp.co.caltarex.minimaru_drive.library.service.udp;

/**
 * ｜OnTaskReqCompleted
 *
 * UDPリクエスト送信非同期タスク完了時のコールバック用Interface
 *
 */
public interface IOnTaskReqCompleted {

  /**
   * 送信タスク完了イベント
   *
   * @param result
   */
  void onTaskReqCompleted(Boolean result);
}
