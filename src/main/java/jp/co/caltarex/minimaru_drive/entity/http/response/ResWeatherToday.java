/*
 * Holds one response as ten String fields, each with a getter and a setter that store and return
 * the value unchanged, with no parsing or checks. Every setter except setDRY returns this, so the
 * object can be filled in one chained expression. It extends BaseResponse and is Serializable, so
 * any field added must also be serializable.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

/**
 * ネット情報(天気、花粉状況等)
 */
public class ResWeatherToday extends BaseResponse implements Serializable {
    /**
     * No field gets a default, so each stays null until its setter runs.
     */
    private String SUCCESS;
    private String DATE;
    private String ADDRESS;
    private String WT;
    private String TE;
    private String HU;
    private String PB;
    private String POLLEN;
    private String WASH;
    private String DRY;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public ResWeatherToday setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
        return this;
    }

    public String getDATE() {
        return DATE;
    }

    public ResWeatherToday setDATE(String DATE) {
        this.DATE = DATE;
        return this;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public ResWeatherToday setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
        return this;
    }

    public String getWT() {
        return WT;
    }

    public ResWeatherToday setWT(String WT) {
        this.WT = WT;
        return this;
    }

    public String getTE() {
        return TE;
    }

    public ResWeatherToday setTE(String TE) {
        this.TE = TE;
        return this;
    }

    public String getHU() {
        return HU;
    }

    public ResWeatherToday setHU(String HU) {
        this.HU = HU;
        return this;
    }

    public String getPB() {
        return PB;
    }

    public ResWeatherToday setPB(String PB) {
        this.PB = PB;
        return this;
    }

    public String getPOLLEN() {
        return POLLEN;
    }

    public ResWeatherToday setPOLLEN(String POLLEN) {
        this.POLLEN = POLLEN;
        return this;
    }

    public String getWASH() {
        return WASH;
    }

    public ResWeatherToday setWASH(String WASH) {
        this.WASH = WASH;
        return this;
    }

    public String getDRY() {
        return DRY;
    }

    /**
     * Returns void, unlike the other setters, so it has to be called last in a chain or on its
     * own.
     */
    public void setDRY(String DRY) {
        this.DRY = DRY;
    }
}
