/*
 * Same shape as ResSetMyHomeAICancel: one SUCCESS string, Serializable, with the serialVersionUID
 * left for the JVM to compute.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

@SuppressWarnings("all")
public class ResSetMyHomeAIFeedback extends BaseResponse implements Serializable {
    private String SUCCESS;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
