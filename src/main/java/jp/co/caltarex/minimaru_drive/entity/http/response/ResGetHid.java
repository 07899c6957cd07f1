/*
 * Holds nine independent strings: token, cspf_id, login_datetime, status, agree_cd and four ckdn_
 * values, each with a getter and setter that store and return the value unchanged. Unset fields
 * read as null, and nothing is parsed, so login_datetime and status stay text for the caller.
 * Seven of the fields match ResGetCkdnAppInfo by name; this class has status and agree_cd instead
 * of SUCCESS and mobile_id.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

@SuppressWarnings("All")
public class ResGetHid extends BaseResponse {
    private String token;
    private String cspf_id;
    private String login_datetime;
    private String status;
    private String agree_cd;

    /**
     * The ckdn_ group is declared apart from the other fields, but each value is set separately
     * and nothing keeps the four in step.
     */
    private String ckdn_key;
    private String ckdn_iv;
    private String ckdn_token;
    private String ckdn_device_key;

    public String getCkdn_device_key() {
        return ckdn_device_key;
    }

    public void setCkdn_device_key(String ckdn_device_key) {
        this.ckdn_device_key = ckdn_device_key;
    }

    public String getCspf_id() {
        return cspf_id;
    }

    public void setCspf_id(String cspf_id) {
        this.cspf_id = cspf_id;
    }

    public String getLogin_datetime() {
        return login_datetime;
    }

    public void setLogin_datetime(String login_datetime) {
        this.login_datetime = login_datetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAgree_cd() {
        return agree_cd;
    }

    public void setAgree_cd(String agree_cd) {
        this.agree_cd = agree_cd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCkdn_key() {
        return ckdn_key;
    }

    public void setCkdn_key(String ckdn_key) {
        this.ckdn_key = ckdn_key;
    }

    public String getCkdn_iv() {
        return ckdn_iv;
    }

    public void setCkdn_iv(String ckdn_iv) {
        this.ckdn_iv = ckdn_iv;
    }

    public String getCkdn_token() {
        return ckdn_token;
    }

    public void setCkdn_token(String ckdn_token) {
        this.ckdn_token = ckdn_token;
    }
}
