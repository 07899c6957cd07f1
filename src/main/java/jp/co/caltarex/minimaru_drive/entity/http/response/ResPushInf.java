/*
 * Holds PUSHINF and SUCCESS strings; PUSHINF is given at construction and can be replaced later by
 * its setter.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResPushInf extends BaseResponse {
    private String PUSHINF;
    private String SUCCESS;


    /**
     * The only constructor, so no no-argument instance can be built; SUCCESS starts null.
     */
    public ResPushInf(String PUSHINF) {
        this.PUSHINF = PUSHINF;
    }

    public String getPUSHINF() {
        return this.PUSHINF;
    }

    public void setPUSHINF(String PUSHINF) {
        this.PUSHINF = PUSHINF;
    }

    public String getSUCCESS() {
        return this.SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
