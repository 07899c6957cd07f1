/*
 * Wraps one SHSTATE string with a plain getter and setter; the state is never parsed here.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * スマート機能ステータス取得レスポンス
 */
@SuppressWarnings("All")
public class ResGetShState extends BaseResponse {
    private String SHSTATE;

    public String getSHSTATE() {
        return this.SHSTATE;
    }

    public void setSHSTATE(String SHSTATE) {
        this.SHSTATE = SHSTATE;
    }
}
