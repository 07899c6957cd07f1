/*
 * Carries one SUCCESS string for the enable/disable setting, stored and returned as is, null until
 * set.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * スマート機能有効無効設定レスポンス
 */
@SuppressWarnings("All")
public class ResSetShFuncState extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
