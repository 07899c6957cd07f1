package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * サーバとデータ同期アプリAPIレスポンス
 *
 */
@SuppressWarnings("All")
public class ResRequestSync extends BaseResponse {
}
