/*
 * Builds a query map from a caller-supplied cspf_id, agree_cd and token, plus a fixed app_id "1"
 * and an empty scheme. No value is taken from AppDataManager, so the credentials can differ from
 * the stored login's.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.request.BaseRequest;

public class ReqGetAgree extends BaseRequest {

    private String cspf_id;
    private String agree_cd;
    private String token;

    @Override
    public Map<String, String> getQueryMap() {
        // The fields are read only when the map is built, so setter calls made after construction
        // take effect here.
        map.put("cspf_id",cspf_id);
        map.put("agree_cd",agree_cd);
        map.put("token",token);
        map.put("app_id", "1");
        map.put("scheme", "");
        return map;
    }

    public ReqGetAgree(String cspfId, String agree_cd, String token) {
        this.cspf_id = cspfId;
        this.agree_cd = agree_cd;
        this.token = token;
    }

    public String getCspf_id() {
        return cspf_id;
    }

    public void setCspf_id(String cspf_id) {
        this.cspf_id = cspf_id;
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
}
