/*
 * Holds one VERSION_INFO row: the row id, a robot's product id and its firmware version as text,
 * with no checks on either value.
 */
package jp.co.caltarex.minimaru_drive.data.db.model;

/**
 * The firmware version last seen for a robot.
 */
public class VersionInfo {

    /**
     * Stays null until VersionInfoDao inserts the entity and writes back the row id.
     */
    private Long id;
    private String productId;
    private String fwVersion;

    public VersionInfo(Long id, String productId, String fwVersion) {
        this.id = id;
        this.productId = productId;
        this.fwVersion = fwVersion;
    }

    public VersionInfo() {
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
        this.productId = productId;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }
}
