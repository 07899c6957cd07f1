package jp.co.caltarex.minimaru_drive.data.db.model;

/**
 * The AES key and IV with which the app talks to one robot over UDP.
 */
public class UdpKey {

    private final String dst;
    private final byte[] deviceKey;
    private final byte[] deviceIv;

    public UdpKey(String dst, byte[] deviceKey, byte[] deviceIv) {
        this.dst = dst;
        this.deviceKey = deviceKey;
        this.deviceIv = deviceIv;
    }

    public String getDst() {
        return dst;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public byte[] getDeviceIv() {
        return deviceIv;
    }
}
