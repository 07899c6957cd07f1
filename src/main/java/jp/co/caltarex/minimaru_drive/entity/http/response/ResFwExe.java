/*
 * Wraps one GRP string with a plain getter and setter and no checks.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResFwExe extends BaseResponse {
    private String GRP;

    public String getGRP() {
        return this.GRP;
    }

    public void setGRP(String GRP) {
        this.GRP = GRP;
    }
}
