/*
 * Holds a single DATA string; any structure inside it is left to callers.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResHistory extends BaseResponse {
    private String DATA;

    public String getDATA() {
        return this.DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }
}
