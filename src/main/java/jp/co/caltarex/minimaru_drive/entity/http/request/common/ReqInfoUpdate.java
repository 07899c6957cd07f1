/*
 * Adds info_mail to the credential map that ReqGetUser builds.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request.common;

import java.util.Map;

public class ReqInfoUpdate extends ReqGetUser {

    private String info_mail;

    @Override
    public Map<String, String> getQueryMap() {
        // Both super calls fill the same map. The second call rewrites only the four credential
        // keys, so info_mail stays in the result.
        map = super.getQueryMap();
        map.put("info_mail", info_mail);
        return super.getQueryMap();
    }

    public String getInfo_mail() {
        return info_mail;
    }

    public void setInfo_mail(String info_mail) {
        this.info_mail = info_mail;
    }

    public ReqInfoUpdate(String info_mail) {
        this.info_mail = info_mail;
    }

    public ReqInfoUpdate() {
    }
}
