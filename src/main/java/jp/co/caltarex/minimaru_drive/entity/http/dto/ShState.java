/*
 * Turns a SHSTATE record, already split into fields, into a robot id and its state string.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;

/**
 * Whether a robot is linked to the smart-home service: a SHSTATE record "src,state" ("1" on).
 */
public class ShState extends BaseDto<ShState> implements Serializable {

    private String src;
    private String state;

    public ShState() {
    }

    public ShState(String src, String state) {
        this.src = src;
        this.state = state;
    }

    @Override
    public ShState addObject(List<String> sub) {
        // Fewer than two fields give null. For the fields ["A", "1", "x"], the result has src "A"
        // and state "1", and "x" is dropped.
        return sub.size() < 2 ? null : new ShState(sub.get(0), sub.get(1));
    }

    public String getSrc() {
        return src;
    }

    public String getState() {
        return state;
    }
}
