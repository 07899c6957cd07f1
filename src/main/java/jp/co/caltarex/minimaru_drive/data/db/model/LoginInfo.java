package jp.co.caltarex.minimaru_drive.data.db.model;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;

/**
 * The login: the account (cspf_id) and its token, and the cloud's AES key and IV, stored as the
 * hex text the server sends and handed out as bytes. ckdn_device_key holds the UDP key and IV of
 * each robot of the account, as records "robotId,keyHex,ivHex" joined by "|".
 */
public class LoginInfo {

    private Long id;
    private String cspf_id;
    private String login_datetime;
    private String token;
    String ckdn_key;
    String ckdn_iv;
    private String ckdn_token;
    String ckdn_device_key;

    public LoginInfo(Long id, String cspf_id, String login_datetime, String token, String ckdn_key,
                     String ckdn_iv, String ckdn_token, String ckdn_device_key) {
        this.id = id;
        this.cspf_id = cspf_id;
        this.login_datetime = login_datetime;
        this.token = token;
        this.ckdn_key = ckdn_key;
        this.ckdn_iv = ckdn_iv;
        this.ckdn_token = ckdn_token;
        this.ckdn_device_key = ckdn_device_key;
    }

    public LoginInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * The 32-byte AES key of the cloud, or null when none is stored.
     */
    public byte[] getCkdn_key() {
        return RSACryptUtils.hexStr2Bytes(ckdn_key);
    }

    public void setCkdn_key(String ckdn_key) {
        this.ckdn_key = ckdn_key;
    }

    /**
     * The 16-byte AES IV of the cloud, or null when none is stored.
     */
    public byte[] getCkdn_iv() {
        return RSACryptUtils.hexStr2Bytes(ckdn_iv);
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

    public void setUdpKeys(String ckdn_device_key) {
        this.ckdn_device_key = ckdn_device_key;
    }

    /**
     * The robots' keys from ckdn_device_key; a record that lacks a part is skipped.
     */
    public List<UdpKey> getUdpKeys() {
        List<UdpKey> keys = new ArrayList<>();
        if (ckdn_device_key != null) {
            for (String record : ckdn_device_key.split("\\|")) {
                String[] fields = record.split(",");
                if (fields.length == 3) {
                    keys.add(new UdpKey(fields[0], RSACryptUtils.hexStr2Bytes(fields[1]), RSACryptUtils.hexStr2Bytes(fields[2])));
                }
            }
        }
        return keys;
    }
}
