package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 通信レスポンス基本クラス
 */
public class BaseResponse {
}
