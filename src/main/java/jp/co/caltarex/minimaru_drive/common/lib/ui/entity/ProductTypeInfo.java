/*
 * Plain holder for a product type's id, name, SSID, WPS flag and web and FAQ URLs; it carries a
 * subset of ModelInfo's data, with no model number, firmware URL or DRS and DART fields.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.entity;

public class ProductTypeInfo {
    public String ModelId;
    public String ModelName;
    public String WebUrl222;
    public String WebUrl223;
    public String FaqUrl;
    /**
     * WPS 対応の modelID
     */
    public boolean WpsFlag;
    public int WifiName;
    public String WebUrl213;
    public String SSID;

    /**
     * Argument order is SSID, wpsFlag, webUrl213 and wifiName, then webUrl222, webUrl223 and
     * faqUrl, which differs from the order the fields are declared in.
     */
    public ProductTypeInfo(String modelId, String modelName, String SSID, boolean wpsFlag, String webUrl213, int wifiName, String webUrl222, String webUrl223, String faqUrl) {
        this.ModelId = modelId;
        this.ModelName = modelName;
        this.SSID = SSID;
        this.WpsFlag = wpsFlag;
        this.WebUrl213 = webUrl213;
        this.WifiName = wifiName;
        this.WebUrl222 = webUrl222;
        this.WebUrl223 = webUrl223;
        this.FaqUrl = faqUrl;
    }

    public ProductTypeInfo() {
    }
}
