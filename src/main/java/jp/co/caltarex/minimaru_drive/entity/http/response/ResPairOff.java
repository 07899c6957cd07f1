/*
 * Carries one SUCCESS string with a plain getter and setter and no validation.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResPairOff extends BaseResponse {
    private String SUCCESS;

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
