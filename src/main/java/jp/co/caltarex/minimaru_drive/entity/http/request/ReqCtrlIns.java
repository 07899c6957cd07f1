/*
 * Builds the CTRLINS request: the application's SRC and DST, an optional TIME value, then the
 * caller's CTRLC and CTRLD values.
 */
package jp.co.caltarex.minimaru_drive.entity.http.request;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;

public class ReqCtrlIns extends BaseRequest {

    private String ctrlC;
    private String ctrlD;
    private String time;

    /**
     * This form leaves time null, so no TIME key is added.
     */
    public ReqCtrlIns(String ctrlC, String ctrlD) {
        this.ctrlC = ctrlC;
        this.ctrlD = ctrlD;
    }

    public ReqCtrlIns(String time, String ctrlC, String ctrlD) {
        this.time = time;
        this.ctrlC = ctrlC;
        this.ctrlD = ctrlD;
    }

    @Override
    public Map<String, String> getQueryMap() {
        map.put("CMD", "CTRLINS");
        setMapDevInfo();
        // A time that StringUtils treats as empty adds no TIME key. This branch only holds the
        // timestamp note.
        if (StringUtils.isEmpty(time)) {
            //タイムスタンプ
        } else {
            //UTC 時間
            map.put("TIME", time);
        }
        map.put("CTRLC", ctrlC);
        map.put("CTRLD", ctrlD);
        return map;
    }
}
