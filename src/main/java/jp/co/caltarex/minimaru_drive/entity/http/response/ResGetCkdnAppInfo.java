/*
 * Holds the key-retrieval reply as nine independent strings: SUCCESS, cspf_id, login_datetime,
 * token, mobile_id and four ckdn_ values. Each field has a matching getter and setter that store
 * and return the value unchanged, with no parsing or checks, so an unset field reads as null.
 * login_datetime stays text, leaving any date parsing to the caller. Seven fields match ResGetHid
 * by name; this class adds SUCCESS and mobile_id and has no status or agree_cd.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 暗号化キー取得APIレスポンス
 */
@SuppressWarnings("All")
public class ResGetCkdnAppInfo extends BaseResponse {
    private String SUCCESS;
    private String cspf_id;
    private String login_datetime;
    private String token;
    /**
     * The four ckdn_ fields are set one by one; nothing here keeps them consistent with each
     * other.
     */
    private String ckdn_key;
    private String ckdn_iv;
    private String ckdn_token;
    private String ckdn_device_key;
    private String mobile_id;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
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

    public String getCkdn_device_key() {
        return ckdn_device_key;
    }

    public void setCkdn_device_key(String ckdn_device_key) {
        this.ckdn_device_key = ckdn_device_key;
    }

    public String getMobile_id() {
        return mobile_id;
    }

    public void setMobile_id(String mobile_id) {
        this.mobile_id = mobile_id;
    }
}
