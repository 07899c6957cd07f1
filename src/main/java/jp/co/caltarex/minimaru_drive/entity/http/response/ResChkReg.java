/*
 * Holds three independent strings from the registration check: REGSTS, DEVNAME and USERNAME. Each
 * has a plain getter and setter with no validation, so any field reads null until it is set.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 本登録確認レスポンス
 */
@SuppressWarnings("All")
public class ResChkReg extends BaseResponse {
    private String REGSTS;
    private String DEVNAME;
    private String USERNAME;

    public String getREGSTS() {
        return this.REGSTS;
    }

    public void setREGSTS(String REGSTS) {
        this.REGSTS = REGSTS;
    }

    public String getDEVNAME() {
        return this.DEVNAME;
    }

    public void setDEVNAME(String DEVNAME) {
        this.DEVNAME = DEVNAME;
    }

    public String getUSERNAME() {
        return this.USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
}
