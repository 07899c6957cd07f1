package jp.co.caltarex.minimaru_drive.entity.http.response.common;

import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;

/**
 * An answer of the account web API: status "0" on success.
 */
public class CommonBaseRes extends BaseResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
