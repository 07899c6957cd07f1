/*
 * Wraps one WORKING string for the motion-state check, read and replaced through its getter and
 * setter.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 動作状態確認レスポンス
 */
@SuppressWarnings("All")
public class ResChkMove extends BaseResponse {
    private String WORKING;

    public String getWORKING() {
        return this.WORKING;
    }

    public void setWORKING(String WORKING) {
        this.WORKING = WORKING;
    }
}
