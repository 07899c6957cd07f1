/*
 * Reports the registration outcome as one SUCCESS string, stored and returned with no checks.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * HID登録レスポンス
 */
@SuppressWarnings("All")
public class ResHidReg extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
