/*
 * Holds SUCCESS, WASHTIME and SPINTIME as strings, so any time arithmetic needs the caller to
 * parse them first. Being Serializable with no serialVersionUID, its stream identity changes
 * whenever fields are added or renamed.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

@SuppressWarnings("all")
public class ResGetMyHomeAICtrl extends BaseResponse implements Serializable {
    private String SUCCESS;
    private String WASHTIME;
    private String SPINTIME;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getWASHTIME() {
        return WASHTIME;
    }

    public void setWASHTIME(String WASHTIME) {
        this.WASHTIME = WASHTIME;
    }

    public String getSPINTIME() {
        return SPINTIME;
    }

    public void setSPINTIME(String SPINTIME) {
        this.SPINTIME = SPINTIME;
    }
}
