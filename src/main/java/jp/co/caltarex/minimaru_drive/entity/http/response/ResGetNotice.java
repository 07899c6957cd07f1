/*
 * Carries one MESSAGE string, returned exactly as last set, or null before any set.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResGetNotice extends BaseResponse {
    private String MESSAGE;

    public String getMESSAGE() {
        return this.MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }
}
