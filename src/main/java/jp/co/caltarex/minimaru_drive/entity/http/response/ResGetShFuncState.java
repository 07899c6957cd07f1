/*
 * Holds one SHFUNCSTATE string; the getter returns whatever the setter last stored, null if never
 * set.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * スマート機能状態取得レスポンス
 */
@SuppressWarnings("All")
public class ResGetShFuncState extends BaseResponse {
    private String SHFUNCSTATE;

    public String getSHFUNCSTATE() {
        return this.SHFUNCSTATE;
    }

    public void setSHFUNCSTATE(String SHFUNCSTATE) {
        this.SHFUNCSTATE = SHFUNCSTATE;
    }
}
