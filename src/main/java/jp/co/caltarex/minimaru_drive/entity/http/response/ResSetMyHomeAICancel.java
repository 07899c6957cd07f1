/*
 * Holds one SUCCESS string; as a Serializable class with no serialVersionUID, renaming the field
 * changes its stream identity.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

@SuppressWarnings("all")
public class ResSetMyHomeAICancel extends BaseResponse implements Serializable {
    private String SUCCESS;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
