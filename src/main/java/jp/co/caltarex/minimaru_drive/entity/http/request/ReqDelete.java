/*
 * Builds the DELETE request for a user id. SRC and DST come either from the caller or from the
 * application, and an optional FORCE flag can be added.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqDelete extends BaseRequest {
    private String src;
    private String dst;
    private String userId;
    private String force = null;

    /**
     * This form leaves src and dst null, so the application's own SRC and DST are used.
     */
    public ReqDelete(String userId) {
        this.userId = userId;
    }

    public ReqDelete(String src, String dst, String userId) {
        this.userId = userId;
        this.src = src;
        this.dst = dst;
    }

    public ReqDelete(String src, String dst, String userId, String force) {
        this.userId = userId;
        this.src = src;
        this.dst = dst;
        this.force = force;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "DELETE");
        // Both values must be non-null to be used; if either one is null, both come from
        // setMapDevInfo.
        if (src != null && dst != null) {
            map.put("SRC", src);
            map.put("DST", dst);
        } else {
            setMapDevInfo();
        }
        map.put("USERID", userId);
        // FORCE is added only when one was passed in.
        if (force != null) {
            map.put("FORCE", force);
        }
        return map;
    }
}
