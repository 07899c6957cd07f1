/*
 * Holds a SUCCESS string and eight numbered FEEDBACK strings, each with its own getter and setter.
 * The eight slots are separate fields rather than an array, so code that walks them must name each
 * accessor, and a ninth slot would need a new field plus two methods. Nothing is parsed or
 * checked, and unset slots stay null.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

/**
 * MyHomeAI 運転結果取得レスポンス
 */
@SuppressWarnings("all")
public class ResGetMyHomeAIResult extends BaseResponse implements Serializable {
    /**
     * With no declared serialVersionUID the JVM computes one from the fields, so changing them
     * breaks reading older streams; BaseResponse is not Serializable, so its no-argument
     * constructor runs on deserialization and must stay accessible.
     */
    private String SUCCESS;
    private String FEEDBACK1;
    private String FEEDBACK2;
    private String FEEDBACK3;
    private String FEEDBACK4;
    private String FEEDBACK5;
    private String FEEDBACK6;
    private String FEEDBACK7;
    private String FEEDBACK8;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }

    public String getFEEDBACK1() {
        return FEEDBACK1;
    }

    public void setFEEDBACK1(String FEEDBACK1) {
        this.FEEDBACK1 = FEEDBACK1;
    }

    public String getFEEDBACK2() {
        return FEEDBACK2;
    }

    public void setFEEDBACK2(String FEEDBACK2) {
        this.FEEDBACK2 = FEEDBACK2;
    }

    public String getFEEDBACK3() {
        return FEEDBACK3;
    }

    public void setFEEDBACK3(String FEEDBACK3) {
        this.FEEDBACK3 = FEEDBACK3;
    }

    public String getFEEDBACK4() {
        return FEEDBACK4;
    }

    public void setFEEDBACK4(String FEEDBACK4) {
        this.FEEDBACK4 = FEEDBACK4;
    }

    public String getFEEDBACK5() {
        return FEEDBACK5;
    }

    public void setFEEDBACK5(String FEEDBACK5) {
        this.FEEDBACK5 = FEEDBACK5;
    }

    public String getFEEDBACK6() {
        return FEEDBACK6;
    }

    public void setFEEDBACK6(String FEEDBACK6) {
        this.FEEDBACK6 = FEEDBACK6;
    }

    public String getFEEDBACK7() {
        return FEEDBACK7;
    }

    public void setFEEDBACK7(String FEEDBACK7) {
        this.FEEDBACK7 = FEEDBACK7;
    }

    public String getFEEDBACK8() {
        return FEEDBACK8;
    }

    public void setFEEDBACK8(String FEEDBACK8) {
        this.FEEDBACK8 = FEEDBACK8;
    }
}
