/*
 * Reports the device-name change as one SUCCESS string, kept as text and never parsed here.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 機器名変更レスポンス
 */
@SuppressWarnings("All")
public class ResSetDevName extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
