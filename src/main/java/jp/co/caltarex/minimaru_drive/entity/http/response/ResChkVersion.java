/*
 * Holds the version-check strings ERR, NEWEST and TERMSVER, plus one numeric view of NEWEST.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * アプリバージョンチェックレスポンス
 */
@SuppressWarnings("All")
public class ResChkVersion extends BaseResponse {
    private String ERR;
    private String NEWEST;
    private String TERMSVER;

    public String getERR() {
        return this.ERR;
    }

    public void setERR(String ERR) {
        this.ERR = ERR;
    }

    public String getNEWEST() {
        return this.NEWEST;
    }

    /**
     * Parses NEWEST as a base-10 int on each call: "12" gives 12, while null, spaces, non-digits
     * or values above 2147483647 throw NumberFormatException.
     */
    public Integer getNEWESTInt() {
        return Integer.valueOf(this.NEWEST);
    }

    public void setNEWEST(String NEWEST) {
        this.NEWEST = NEWEST;
    }

    public String getTERMSVER() {
        return this.TERMSVER;
    }

    public void setTERMSVER(String TERMSVER) {
        this.TERMSVER = TERMSVER;
    }
}
