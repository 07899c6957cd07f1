package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * LOGINCHK: status "0" while the login is valid, "E4" when the account needs a security update.
 */
public class ResLoginChk extends BaseResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
