/*
 * Builds the GETINF request with the application's SRC and DST values and a DATA value.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

public class ReqGetInf extends BaseRequest {

    private String data;

    /**
     * When no argument is given, DATA defaults to "0001".
     */
    public ReqGetInf() {
        this.data = "0001";
    }

    public ReqGetInf(String data) {
        this.data = data;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "GETINF");
        setMapDevInfo();
        map.put("DATA", data);
        return map;
    }
}
