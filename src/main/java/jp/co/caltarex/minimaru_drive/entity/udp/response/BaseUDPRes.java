/*
 * Base for UDP answers: holds the sender's address and port, set by whoever received the packet;
 * until then they are null and 0.
 */
package jp.co.caltarex.minimaru_drive.entity.udp.response;

import java.io.Serializable;

/**
 * Where a UDP answer came from.
 */
public class BaseUDPRes implements Serializable {

    private String hostIp;
    private int hostPort;

    public String getHostIp() {
        return hostIp;
    }

    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    public void setHostPort(int hostPort) {
        this.hostPort = hostPort;
    }
}
