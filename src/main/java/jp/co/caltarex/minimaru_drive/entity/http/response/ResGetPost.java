/*
 * Holds the fetched POST value as one string, with no parsing or validation here.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * POST情報取得レスポンス
 */
@SuppressWarnings("All")
public class ResGetPost extends BaseResponse {
    private String POST;

    public String getPOST() {
        return this.POST;
    }

    public void setPOST(String POST) {
        this.POST = POST;
    }
}
