/*
 * Holds one robot's MACHINE_INFO row: the ids, the SSID, the owning login, the UDP key and IV as
 * bytes, and three more text values. The setters keep each id pair equal: setProductId and
 * setMinimaruId both write productId and minimaruId, and setMobileId and setDeviceId both write
 * mobileId and deviceId. Only the full constructor can give the two halves of a pair different
 * values.
 */
package jp.co.caltarex.minimaru_drive.data.db.model;

/**
 * A robot registered on this phone, under the login (hid) that registered it. The robot's id
 * is kept as PRODUCT_ID and, under its first schema's name, MINIMARU_ID; the app's id for it as
 * MOBILE_ID and DEVICE_ID. Each pair is set together, so either name finds the robot.
 */
public class MachineInfo {

    private Long id;
    private String productId;
    private String mobileId;
    private String ssid;
    private String hid;
    /**
     * The key and IV arrays are stored and returned as the same objects, not copies, so changing a
     * returned array changes the entity.
     */
    private byte[] deviceKey;
    private byte[] deviceIv;
    private String msgUpdateTime;
    private String lastAnswer;
    private String lastLastAnswer;
    private String deviceId;
    private String minimaruId;

    /**
     * Copies each value as given, with no mirroring, so a row whose PRODUCT_ID and MINIMARU_ID
     * differ keeps both values.
     */
    public MachineInfo(Long id, String productId, String mobileId, String ssid, String hid, byte[] deviceKey,
                       byte[] deviceIv, String msgUpdateTime, String lastAnswer, String lastLastAnswer,
                       String deviceId, String minimaruId) {
        this.id = id;
        this.productId = productId;
        this.mobileId = mobileId;
        this.ssid = ssid;
        this.hid = hid;
        this.deviceKey = deviceKey;
        this.deviceIv = deviceIv;
        this.msgUpdateTime = msgUpdateTime;
        this.lastAnswer = lastAnswer;
        this.lastLastAnswer = lastLastAnswer;
        this.deviceId = deviceId;
        this.minimaruId = minimaruId;
    }

    public MachineInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        // Mirrors the value into minimaruId, so the next bind writes the same text to both
        // columns.
        this.productId = productId;
        this.minimaruId = productId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
        this.deviceId = mobileId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public byte[] getDeviceIv() {
        return deviceIv;
    }

    public void setDeviceIv(byte[] deviceIv) {
        this.deviceIv = deviceIv;
    }

    public String getMsgUpdateTime() {
        return msgUpdateTime;
    }

    public void setMsgUpdateTime(String msgUpdateTime) {
        this.msgUpdateTime = msgUpdateTime;
    }

    public String getLastAnswer() {
        return lastAnswer;
    }

    public void setLastAnswer(String lastAnswer) {
        this.lastAnswer = lastAnswer;
    }

    public String getLastLastAnswer() {
        return lastLastAnswer;
    }

    public void setLastLastAnswer(String lastLastAnswer) {
        this.lastLastAnswer = lastLastAnswer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        // Delegates so that both fields of the pair change together.
        setMobileId(deviceId);
    }

    public String getMinimaruId() {
        return minimaruId;
    }

    public void setMinimaruId(String minimaruId) {
        // Works like setProductId, so the robot id ends up in both fields.
        setProductId(minimaruId);
    }
}
