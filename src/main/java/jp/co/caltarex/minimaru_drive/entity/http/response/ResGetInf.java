/*
 * Pairs a GRP string with a DATA string for the app-information request. Both are stored raw, and
 * DATA is never parsed here.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * アプリ情報取得レスポンス
 */
@SuppressWarnings("All")
public class ResGetInf extends BaseResponse {
    private String GRP;
    private String DATA;

    public String getGRP() {
        return this.GRP;
    }

    public void setGRP(String GRP) {
        this.GRP = GRP;
    }

    public String getDATA() {
        return this.DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }
}
