/*
 * Gathers four device-information strings, GRP, FWVER, FWMODE and FWSTS, each with its own getter
 * and setter. The fields are independent, so setting one leaves the others untouched, and any
 * never set stays null. No value is parsed, so callers interpret version, mode and status text
 * themselves.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 各種デバイス情報取得レスポンス
 */

@SuppressWarnings("All")
public class ResFwInfo extends BaseResponse {
    private String GRP;
    private String FWVER;

    private String FWMODE;

    private String FWSTS;

    public String getGRP() {
        return this.GRP;
    }

    public void setGRP(String GRP) {
        this.GRP = GRP;
    }

    public String getFWVER() {
        return this.FWVER;
    }

    public void setFWVER(String FWVER) {
        this.FWVER = FWVER;
    }

    public String getFWMODE() {
        return this.FWMODE;
    }

    public void setFWMODE(String FWMODE) {
        this.FWMODE = FWMODE;
    }

    public String getFWSTS() {
        return this.FWSTS;
    }

    public void setFWSTS(String FWSTS) {
        this.FWSTS = FWSTS;
    }
}
