/*
 * Turns a USER record, already split into fields, into a robot id and a user name.
 */
package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;

/**
 * A user of a robot: a USER record "src,username".
 */
public class User extends BaseDto<User> implements Serializable {

    private String src;
    private String userName;

    public User() {
    }

    public User(String src, String userName) {
        this.src = src;
        this.userName = userName;
    }

    @Override
    public User addObject(List<String> sub) {
        // A record with one field gives null; from two or more fields, the first two become src
        // and userName on a new object.
        return sub.size() < 2 ? null : new User(sub.get(0), sub.get(1));
    }

    public String getSrc() {
        return src;
    }

    public String getUserName() {
        return userName;
    }
}
