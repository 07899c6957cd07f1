/*
 * Holds one SUCCESS string with one-line accessors that store and return it unchanged.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * スマート機能ステータス設定レスポンス
 */
@SuppressWarnings("All")
public class ResSetShState extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() { return this.SUCCESS;}

    public void setSUCCESS(String SUCCESS) { this.SUCCESS = SUCCESS; }
}
