/*
 * Decodes a hex status telegram into typed fields. Run status, control operation, run minutes,
 * mode and course become Integers, and the info and error codes go through
 * StringUtils.convertHexToStrAscII. addObject reads the first element of a response list, and init
 * takes the string directly; both build a new object and keep the raw string in fullStr.
 * getInstance hands out one lazily created shared object, separate from the objects the decoders
 * return.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;

public class DataStatus extends BaseDto<DataStatus> implements Serializable {

    /**
     * 電文のフルデータ
     */
    private String fullStr;

    /**
     * RunStatus状態
     */
    private Integer runStatus;

    /**
     * エラーコード
     */
    private String errorCode;

    /**
     * 情報コード
     */
    private String infoCode;

    /**
     * 操作コード
     */
    private Integer controlOp;

    /**
     * 運転モード
     */
    private Integer mode;

    /**
     * コース番号
     */
    private Integer course;

    /**
     * 稼働時間(分)
     */
    private Integer runMinute;

    public DataStatus() {
    }

    /**
     * Created on the first getInstance call. The public constructors and both decoders still
     * create other instances and never write here, so this object does not track the latest
     * decoded status.
     */
    private static DataStatus INSTANCE;
    /**
     * synchronized makes the null check and the creation one step, so two threads cannot each
     * create an instance.
     */
    public static synchronized DataStatus getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DataStatus();
        }
        return INSTANCE;
    }

    public DataStatus(Integer runStatus, String errorCode, String infoCode, Integer controlOp, Integer mode, Integer course, Integer runMinute) {
        this.runStatus = runStatus;
        this.errorCode = errorCode;
        this.infoCode = infoCode;
        this.controlOp = controlOp;
        this.mode = mode;
        this.course = course;
        this.runMinute = runMinute;
    }

    @Override
    public DataStatus addObject(List<String> response){
        // Offsets used: run status 0-2, control operation 2-4, run minutes 20-22, info code 32-38,
        // error code 38-44, mode 44-46, course 46-48. The substring calls need at least 44
        // characters. Every numeric field goes through Integer.valueOf, which throws
        // NumberFormatException on a non-numeric helper result.
        String fullStr = response.get(0);
        String runStatus = StringUtils.getLengthHexToDec2(fullStr,0,2);
        String errorCode = StringUtils.convertHexToStrAscII(fullStr.substring(38, 44));
        String infoCode = StringUtils.convertHexToStrAscII(fullStr.substring(32, 38));
        String controlOp = StringUtils.getLengthHexToDec2(fullStr, 2, 4 );
        String mode = StringUtils.getLengthHexToDec2(fullStr, 44, 46 );
        String course = StringUtils.getLengthHexToDec2(fullStr, 46, 48 );
        String runMinute = StringUtils.getLengthHexToDec2(fullStr, 20, 22 );
        DataStatus o = new DataStatus(Integer.valueOf(runStatus), errorCode, infoCode, Integer.valueOf(controlOp), Integer.valueOf(mode),
                Integer.valueOf(course), Integer.valueOf(runMinute));
        // Keeps the undecoded telegram available through getFullStr alongside the parsed fields.
        o.setFullStr(fullStr);

        return o;
    }

    /**
     * Same decoding as addObject for a string passed directly, so the two methods must be kept in
     * step. The receiver, including the shared instance, is left unchanged.
     */
    public DataStatus init(String fullStr){
        String runStatus = StringUtils.getLengthHexToDec2(fullStr,0,2);
        String errorCode = StringUtils.convertHexToStrAscII(fullStr.substring(38, 44));
        String infoCode = StringUtils.convertHexToStrAscII(fullStr.substring(32, 38));
        String controlOp = StringUtils.getLengthHexToDec2(fullStr, 2, 4 );
        String mode = StringUtils.getLengthHexToDec2(fullStr, 44, 46 );
        String course = StringUtils.getLengthHexToDec2(fullStr, 46, 48 );
        String runMinute = StringUtils.getLengthHexToDec2(fullStr, 20, 22 );
        DataStatus o = new DataStatus(Integer.valueOf(runStatus), errorCode, infoCode, Integer.valueOf(controlOp), Integer.valueOf(mode),
                Integer.valueOf(course), Integer.valueOf(runMinute));
        o.setFullStr(fullStr);

        return o;
    }

    public Integer getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(Integer runStatus) {
        this.runStatus = runStatus;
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

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getCourse() {
        return course;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    public Integer getControlOp() {
        return controlOp;
    }

    public void setControlOp(Integer controlOp) {
        this.controlOp = controlOp;
    }

    public Integer getRunMinute() {
        return runMinute;
    }

    public void setRunMinute(Integer runMinute) {
        this.runMinute = runMinute;
    }

    public String getFullStr() {
        return fullStr;
    }

    public void setFullStr(String fullStr) {
        this.fullStr = fullStr;
    }
}
