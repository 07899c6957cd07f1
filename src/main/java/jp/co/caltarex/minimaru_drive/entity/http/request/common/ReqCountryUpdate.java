/*
 * Adds new_country_cd to the credential map that ReqGetUser builds.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

public class ReqCountryUpdate extends ReqGetUser {

    private String new_country_cd;

    @Override
    public Map<String, String> getQueryMap() {
        // Both super calls fill the same map field. The second call only rewrites cspf_id, token,
        // app_id and scheme, so the returned map still holds new_country_cd.
        map = super.getQueryMap();
        map.put("new_country_cd", new_country_cd);
        return super.getQueryMap();
    }

    public String getNew_country_cd() {
        return new_country_cd;
    }

    public void setNew_country_cd(String new_country_cd) {
        this.new_country_cd = new_country_cd;
    }

    public ReqCountryUpdate(String new_country_cd) {
        this.new_country_cd = new_country_cd;
    }

    public ReqCountryUpdate() {
    }
}
