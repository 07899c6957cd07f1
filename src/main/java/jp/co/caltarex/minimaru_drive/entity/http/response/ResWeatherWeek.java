/*
 * Carries one response as eight String fields, each with a getter and a setter that keep the value
 * exactly as given. Every setter returns this, so the whole object can be filled in a single
 * chained expression. It extends BaseResponse and is Serializable, so any field added needs a
 * serializable type.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

/**
 * ネット情報(天気、花粉状況等)
 */
public class ResWeatherWeek extends BaseResponse implements Serializable {
    /**
     * None of these fields is initialised, so a getter returns null for any value whose setter was
     * never called.
     */
    private String SUCCESS;
    private String DATE;
    private String WTTODAY;
    private String WASH;
    private String WT;
    private String TX;
    private String TN;
    private String PB;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public ResWeatherWeek setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
        return this;
    }

    public String getDATE() {
        return DATE;
    }

    public ResWeatherWeek setDATE(String DATE) {
        this.DATE = DATE;
        return this;
    }

    public String getWTTODAY() {
        return WTTODAY;
    }

    public ResWeatherWeek setWTTODAY(String WTTODAY) {
        this.WTTODAY = WTTODAY;
        return this;
    }

    public String getWASH() {
        return WASH;
    }

    public ResWeatherWeek setWASH(String WASH) {
        this.WASH = WASH;
        return this;
    }

    public String getWT() {
        return WT;
    }

    public ResWeatherWeek setWT(String WT) {
        this.WT = WT;
        return this;
    }

    public String getTX() {
        return TX;
    }

    public ResWeatherWeek setTX(String TX) {
        this.TX = TX;
        return this;
    }

    public String getTN() {
        return TN;
    }

    public ResWeatherWeek setTN(String TN) {
        this.TN = TN;
        return this;
    }

    public String getPB() {
        return PB;
    }

    public ResWeatherWeek setPB(String PB) {
        this.PB = PB;
        return this;
    }

}
