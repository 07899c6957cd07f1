/*
 * Holds one USER string; its content is not parsed, so callers interpret it themselves.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * サーバアプリ追加機能(ユーザAPI)
 */
@SuppressWarnings("All")
public class ResUser extends BaseResponse {
    private String USER;

    public String getUSER() {
        return this.USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }
}
