/*
 * Reports the POST registration outcome as one SUCCESS string with plain accessors and no
 * validation.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * POST情報登録レスポンス
 */
@SuppressWarnings("All")
public class ResSetPost extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
