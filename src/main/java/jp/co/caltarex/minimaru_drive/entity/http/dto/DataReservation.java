/*
 * Decodes a weekly reservation table from a hex telegram and encodes a single day's reservation
 * back into hex. addObject returns a container whose only set field is reservations, a list of
 * seven per-day objects with week 1 to 7. The per-day objects carry status, time, course and run
 * mode, and convertToHex writes five values (status, hour, minute, course, run mode) back as two
 * hex digits each. Time is held as an "HH:mm" string, which getHour and getMinute parse to feed
 * convertToHex. getCourseNameList picks course names by the application's destination prefix.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class DataReservation extends BaseDto<DataReservation> implements Serializable  {

    private Integer status;

    private Integer week;

    private String time;

    private Integer course;

    private Integer runMode;

    /**
     * Set only on the container returned by addObject; the per-day entries it builds leave this
     * null.
     */
    private List<DataReservation> reservations;

    public DataReservation() {
    }

    public DataReservation(Integer status, Integer week, String time, Integer course, Integer runMode, List<DataReservation> reservations) {
        this.status = status;
        this.week = week;
        this.time = time;
        this.course = course;
        this.runMode = runMode;
        this.reservations = reservations;
    }

    @Override
    public DataReservation addObject(List<String> response){
        // Only the first response element is read. The seven blocks end at offset 118, so a
        // shorter string makes substring throw StringIndexOutOfBoundsException.
        String fullStr = response.get(0);

        // 曜日ごとの予約データ(10桁ずつ7件)
        String status;
        // Block i spans characters 48 + 10i to 58 + 10i: i = 0 covers 48..58 and i = 6 covers
        // 108..118. Inside a block, offsets 0-2 go to status, 2-4 to hour, 4-6 to minute, 6-8 to
        // course and 8-10 to run mode, the same order convertToHex writes.
        int start00 = 48,
                end00 = 58;
        List<DataReservation> reservations = new ArrayList<>();
        for(int i = 0; i < 7; i++){
            status = fullStr.substring(start00, end00);
            DataReservation obj = new DataReservation();
            // Week is the block position plus one, so the first block is week 1 and the last is
            // week 7.
            obj.setWeek(i + 1);
            obj.setStatus(Integer.valueOf(StringUtils.getLengthHexToDec2(status, 0, 2 )));
            // Hour and minute are joined by setTime(String, String) as the helper returns them,
            // with no padding added.
            obj.setTime(StringUtils.getLengthHexToDec2(status, 2, 4) , StringUtils.getLengthHexToDec2(status, 4, 6));
            obj.setCourse(Integer.valueOf(StringUtils.getLengthHexToDec2(status, 6, 8 )));
            obj.setRunMode(Integer.valueOf(StringUtils.getLengthHexToDec2(status, 8, 10 )));
            reservations.add(obj);
            start00 = start00 + 10;
            end00 = end00 + 10;
        }
        DataReservation result = new DataReservation();
        result.setReservations(reservations);

        return result;
    }

    /**
     * Emits status, hour, minute, course and run mode as uppercase two-digit hex in that order.
     * For example, status 1, time "07:30", course 2 and run mode 1 give "01071E0201". Each value
     * stays exactly two digits only within 0 to 255, and time must parse as "HH:mm" for getHour
     * and getMinute.
     */
    public String convertToHex() {
        return String.format("%02X", status) + String.format("%02X", Integer.valueOf(getHour()))
                + String.format("%02X", Integer.valueOf(getMinute())) + String.format("%02X", course) + String.format("%02X", runMode);
    }

    // ==============================
    // getter, setter
    // ==============================
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime(String hour, String minute){
        this.time = hour + ":" + minute;
    }

    public void setTime(int hour, int minute){
        // Pads each part to two digits, e.g. (7, 5) gives "07:05", unlike setTime(String, String),
        // which joins its arguments unchanged.
        this.time = String.format(Locale.getDefault(),"%02d", hour) + ":" + String.format(Locale.getDefault(), "%02d", minute);
    }

    /**
     * Parses time through TimeUtils with the "HH:mm" pattern and formats it back with "HH";
     * getMinute does the same with "mm".
     */
    public String getHour(){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return TimeUtils.date2String(TimeUtils.string2Date(time, formatter),
                new SimpleDateFormat("HH", Locale.getDefault()));
    }

    public String getMinute(){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return TimeUtils.date2String(TimeUtils.string2Date(time, formatter),
                new SimpleDateFormat("mm", Locale.getDefault()));
    }

    public Integer getCourse() {
        return course;
    }

    public void setCourse(Integer course) {
        this.course = course;
    }

    /**
     * Returns seven names, taken from COURSE_MAP_401_RV_X10J when the app destination starts with
     * Constant.RV_X10J and from COURSE_MAP_401 otherwise. The list index is not the course number:
     * in the first branch index 2 holds key 9, and in the second it holds key 4. Mapping a chosen
     * index back to a course number therefore has to follow the same key order.
     */
    public List<String> getCourseNameList(){
        List<String> result = new ArrayList<>();

        MyApplication app = (MyApplication) Utils.getApp();
        if (app.getAppDst().startsWith(Constant.RV_X10J)) {
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(1));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(2));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(9));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(7));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(4));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(5));
            result.add(Constant.COURSE_MAP_401_RV_X10J.get(6));
        } else {
            result.add(Constant.COURSE_MAP_401.get(1));
            result.add(Constant.COURSE_MAP_401.get(2));
            result.add(Constant.COURSE_MAP_401.get(4));
            result.add(Constant.COURSE_MAP_401.get(5));
            result.add(Constant.COURSE_MAP_401.get(6));
            result.add(Constant.COURSE_MAP_401.get(7));
            result.add(Constant.COURSE_MAP_401.get(8));
        }

        return result;
    }

    public Integer getRunMode() {
        return runMode;
    }

    public void setRunMode(Integer runMode) {
        this.runMode = runMode;
    }

    /**
     * Names for modes 1 and 2 from MODE_EASY_MAP, in that order.
     */
    private List<String> getModeNameList(){
        List<String> result = new ArrayList<>();
        result.add(Constant.MODE_EASY_MAP.get(1));
        result.add(Constant.MODE_EASY_MAP.get(2));
        return result;
    }

    public List<DataReservation> getReservations() {
        return reservations;
    }

    public void setReservations(List<DataReservation> reservations) {
        this.reservations = reservations;
    }
}
