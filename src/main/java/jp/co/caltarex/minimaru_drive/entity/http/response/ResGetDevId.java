/*
 * Holds device information as a single DEVINFO string with one-line accessors and no parsing.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

/**
 * 機器情報取得レスポンス
 */
@SuppressWarnings("All")
public class ResGetDevId extends BaseResponse {

    private String DEVINFO;

    public String getDEVINFO() { return this.DEVINFO; }

    public void setDEVINFO(String DEVINFO) { this.DEVINFO = DEVINFO; }

}
