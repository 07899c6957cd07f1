package jp.co.caltarex.minimaru_drive.entity.http.dto;

import java.io.Serializable;
import java.util.List;

import jp.co.caltarex.minimaru_drive.entity.http.dto.base.BaseDto;

/**
 * A robot as the cloud lists it for a phone: a DEVINFO record "src,dst,nickname,username,deleted".
 * A record whose deleted field is "1" is left out, and the instance that converted it remembers
 * that one was.
 */
public class DevInfo extends BaseDto<DevInfo> implements Serializable {

    private String src;
    private String dst;
    private String nickName;
    private String userName;
    private boolean deleted;

    public DevInfo() {
    }

    public DevInfo(String src, String dst, String nickName, String userName) {
        this.src = src;
        this.dst = dst;
        this.nickName = nickName;
        this.userName = userName;
    }

    @Override
    public DevInfo addObject(List<String> sub) {
        if (sub.size() < 2) {
            return null;
        }
        if (sub.size() > 4 && "1".equals(sub.get(4))) {
            deleted = true;
            return null;
        }
        return new DevInfo(sub.get(0), sub.get(1), sub.size() > 2 ? sub.get(2) : "", sub.size() > 3 ? sub.get(3) : "");
    }

    /**
     * Whether the last conversion met a robot that has been removed.
     */
    public boolean isDeleted() {
        return deleted;
    }

    public String getSrc() {
        return src;
    }

    public String getDst() {
        return dst;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }
}
