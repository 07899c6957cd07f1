/*
 * Builds the CHKMAINTENANCE request, whose only parameter, CMD, passes through getEncryptMap, so
 * it is returned AES-encrypted.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqChkMaintenance extends BaseRequest {
    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "CHKMAINTENANCE");
        return getEncryptMap();
    }
}
