/*
 * Turns a MESSAGE record, already split into fields, into a notice whose date, title and text are
 * all kept as strings.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;

/**
 * A notice: a MESSAGE record "yyyyMMddHHmm,title,text".
 */
public class MessageMinimaru extends BaseDto<MessageMinimaru> implements Serializable {

    private String date;
    private String title;
    private String desc;

    public MessageMinimaru() {
    }

    public MessageMinimaru(String date, String title, String desc) {
        this.date = date;
        this.title = title;
        this.desc = desc;
    }

    @Override
    public MessageMinimaru addObject(List<String> sub) {
        // Needs at least three fields and ignores any after the third, so two fields give null.
        // The result is a new object, and this instance's own fields are left alone.
        return sub.size() < 3 ? null : new MessageMinimaru(sub.get(0), sub.get(1), sub.get(2));
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
