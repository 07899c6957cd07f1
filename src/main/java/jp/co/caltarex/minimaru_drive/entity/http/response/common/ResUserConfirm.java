/*
 * Holds two String values, cspf_id and status, whose setters return void, so unlike most response
 * types here they cannot be chained.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response.common;

import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;

public class ResUserConfirm extends BaseResponse{

    private String cspf_id;

    private String status;

    public String getCspf_id() {
        return cspf_id;
    }

    public void setCspf_id(String cspf_id) {
        this.cspf_id = cspf_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
