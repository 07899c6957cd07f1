/*
 * Builds a query map from the e-mail and password, plus a fixed app_id "1" and an empty scheme.
 * The constructor and setters also take countryCd and language, but getQueryMap reads only email
 * and password.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqUserConfirm extends BaseRequest {

    private String email;
    private String password;
    private String countryCd;
    private String language;


    @Override
    public Map<String, String> getQueryMap() {
        // No login state is read, so the map depends only on values set on this instance. Null
        // fields are put into the map as null.
        map.put("email",email);
        map.put("password",password);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    /**
     * Stores all four values; the country code and language stay reachable through their getters.
     */
    public ReqUserConfirm(String email, String password, String countryCd, String language) {
        this.email = email;
        this.password = password;
        this.countryCd = countryCd;
        this.language = language;
    }

    public ReqUserConfirm() {
    }

    //getter/setter

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
