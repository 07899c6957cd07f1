/*
 * Holds an int state and a String message behind getters only; nothing shown assigns them, so they
 * stay 0 and null unless filled from outside.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * メンテナンス状態確認レスポンス
 */
@SuppressWarnings("All")
public class ResChkMaintenance extends BaseResponse {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
