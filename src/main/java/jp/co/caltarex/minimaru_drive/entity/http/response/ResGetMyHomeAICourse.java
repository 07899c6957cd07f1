/*
 * Holds a SUCCESS flag and a COURSEID string, both kept as text. It is Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

@SuppressWarnings("all")
public class ResGetMyHomeAICourse extends BaseResponse implements Serializable {
    private String SUCCESS;
    private String COURSEID;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getCOURSEID() {
        return COURSEID;
    }

    public void setCOURSEID(String COURSEID) {
        this.COURSEID = COURSEID;
    }
}
