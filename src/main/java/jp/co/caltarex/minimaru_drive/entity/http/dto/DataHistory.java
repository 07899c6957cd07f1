/*
 * Turns one hex-encoded telegram string into a history record whose fields are all display-ready
 * strings: a date, a clock time, a run time ending in 分, a distance ending in m, course and mode
 * names from the Constant history tables, and error and info codes passed through
 * StringUtils.convertHexToStrAscII. addObject reads the first element of a response list, and init
 * takes the string directly. Both run the same extraction and return a new object rather than
 * filling the receiver. The private verify helpers replace an all-zero timestamp with dash
 * placeholders.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;

public class DataHistory extends BaseDto<DataHistory> implements Serializable {

    /**
     * 日付文字列
     */
    private String date;

    /**
     * 時刻文字列
     */
    private String time;
    
    /**
     * 稼働時間(分)
     */
    private String runTime;
    
    /**
     * 稼働距離(m)
     */
    private String runDistance;
    
    /**
     * コース番号
     */
    private String course;
    
    /**
     * 運転モード
     */
    private String mode;
    
    /**
     * エラーコード
     */
    private String errorCode;
    
    /**
     * 情報コード
     */
    private String infoCode;

    public DataHistory() {
    }

    public DataHistory(String date, String time, String runTime, String runDistance, String course, String mode, String errorCode, String infoCode) {
        this.date = date;
        this.time = time;
        this.runTime = runTime;
        this.runDistance = runDistance;
        this.course = course;
        this.mode = mode;
        this.errorCode = errorCode;
        this.infoCode = infoCode;
    }

    @Override
    public DataHistory addObject(List<String> response){
        // Only the first list element is read, so an empty list makes List.get throw
        // IndexOutOfBoundsException. The substring(38, 44) calls throw
        // StringIndexOutOfBoundsException if the string is shorter than 44 characters. Run time,
        // distance, course and mode go through Integer.valueOf(...).toString(), which drops
        // leading zeros, e.g. "05" becomes "5". It also throws NumberFormatException if the helper
        // returns anything that is not a decimal integer.
        String fullStr = response.get(0);

        // 日付
        String year = StringUtils.getLengthHexToDec2(fullStr,4,8);
        String month = StringUtils.getLengthHexToDec2(fullStr,8,10);
        String day = StringUtils.getLengthHexToDec2(fullStr,10,12);
        // Year, month and day are joined with slashes exactly as the helper returns them, with no
        // Integer parsing, so verifyDate can compare the result against the literal "0000/00/00".
        String datetime = year + "/" + month + "/" + day;

        // 時刻
        String hour = StringUtils.getLengthHexToDec2(fullStr, 12, 14);
        String minute = StringUtils.getLengthHexToDec2(fullStr, 14, 16);
        String shortTime = hour + ":" + minute;

        // 稼働時間
        String runTimeLong = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 20, 22 )).toString();

        // 稼働距離
        String runDistanceLong = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 22, 26 )).toString();

        // コース番号
        String courseId = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 44, 46 )).toString();

        // 運転モード
        String runModeId = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 46, 48 )).toString();

        // エラーコード
        String errCode = StringUtils.convertHexToStrAscII(fullStr.substring(38, 44));

        // 情報コード
        String infCode = StringUtils.convertHexToStrAscII(fullStr.substring(32, 38));

        // Course and mode are stored as the names found in COURSE_MAP_HIS and MODE_MAP_HIS under
        // their numbers, not as the numbers themselves. Date and time are judged together: only
        // when the date is "0000/00/00" and the time is "00:00" do they become "----/--/--" and
        // "--:--". A zero date with the time "12:30" is kept as is.
        return new DataHistory(
                verifyDate(datetime, shortTime),
                verifyTime(datetime, shortTime),
                runTimeLong + "分",
                runDistanceLong + "m",
                Constant.COURSE_MAP_HIS.get(Integer.valueOf(courseId)),
                Constant.MODE_MAP_HIS.get(Integer.valueOf(runModeId)),
                errCode,
                infCode);
    }

    /**
     * Uses the same offsets and formatting as addObject, but takes the telegram string directly
     * instead of from a list, so any change to the layout has to be made in both methods. The
     * receiver is not modified, so callers must use the returned object.
     */
    public DataHistory init(String fullStr){
        // 日付
        String year = StringUtils.getLengthHexToDec2(fullStr,4,8);
        String month = StringUtils.getLengthHexToDec2(fullStr,8,10);
        String day = StringUtils.getLengthHexToDec2(fullStr,10,12);
        String datetime = year + "/" + month + "/" + day;
        // 時刻
        String hour = StringUtils.getLengthHexToDec2(fullStr, 12, 14);
        String minute = StringUtils.getLengthHexToDec2(fullStr, 14, 16);
        String shortTime = hour + ":" + minute;
        // 稼働時間
        String runTimeLong = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 20, 22 )).toString();
        // 稼働距離
        String runDistanceLong = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 22, 26 )).toString();
        // コース番号
        String courseId = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 44, 46 )).toString();
        // 運転モード
        String runModeId = Integer.valueOf(StringUtils.getLengthHexToDec2(fullStr, 46, 48 )).toString();
        // エラーコード
        String errCode = StringUtils.convertHexToStrAscII(fullStr.substring(38, 44));
        // 情報コード
        String infCode = StringUtils.convertHexToStrAscII(fullStr.substring(32, 38));

        return new DataHistory(
                verifyDate(datetime, shortTime),
                verifyTime(datetime, shortTime),
                runTimeLong + "分",
                runDistanceLong + "m",
                Constant.COURSE_MAP_HIS.get(Integer.valueOf(courseId)),
                Constant.MODE_MAP_HIS.get(Integer.valueOf(runModeId)),
                errCode,
                infCode);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getRunDistance() {
        return runDistance;
    }

    public void setRunDistance(String runDistance) {
        this.runDistance = runDistance;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Both conditions must hold; testing only the date would blank records whose date is zero
     * while the time is not. verifyTime applies the identical test, so the two fields are replaced
     * together or not at all.
     */
    private String verifyDate(String datetime, String time){
        String result = datetime;
        if("0000/00/00".equals(datetime) && "00:00".equals(time)){
            result = "----/--/--";
        }

        return result;
    }

    private String verifyTime(String datetime, String time){
        String result = time;
        if("0000/00/00".equals(datetime) && "00:00".equals(time)){
            result = "--:--";
        }

        return result;
    }
}
