/*
 * Holds the unregister reply as one SUCCESS string; the setter stores any value, null included.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 本アプリ登録解除
 */
@SuppressWarnings("All")
public class ResDelete extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
