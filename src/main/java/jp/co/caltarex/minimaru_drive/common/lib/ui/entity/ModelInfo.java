/*
 * Mutable holder for a device model: its id, name and number, SSID, several web, FAQ and firmware
 * URLs, and WPS, DRS and DART feature data. The two constructors differ only in whether DartFlag
 * is set; the shorter one leaves it false. The no-argument constructor leaves every field at its
 * Java default.
 */
package jp.co.caltarex.minimaru_drive.common.lib.ui.entity;

public class ModelInfo {
    public String ModelId;
    public String ModelName;
    public String ModelNo;
    public String WebUrl222;
    public String WebUrl223;
    public String FaqUrl;
    public String FwWebUrl;
    /**
     * WPS 对应的 modelID
     */
    public boolean WpsFlag;
    public int WifiName;

    public String WebUrl213;

    public String SSID;
     /**
     * DRS  对应的 modelID
     */
    public boolean DrsFlag;
    public int DrsVer;
    public String DrsHelpURL;


    /**
     * DART  对应的 modelID
     */
    public boolean DartFlag;

    /**
     * Parameters do not follow field order: SSID, wpsFlag, webUrl213 and wifiName come before
     * webUrl222, so positional arguments must match this signature. DRSFlag and drsVer are boxed,
     * so a null for either is unboxed into a primitive field and throws NullPointerException.
     */
    public ModelInfo(String modelId, String modelName, String modelNo, String SSID, boolean wpsFlag, String webUrl213, int wifiName, String webUrl222, String webUrl223, String faqUrl,String FwWebUrl, Boolean DRSFlag, Integer drsVer, String DrsHelpURL) {
        this.ModelId = modelId;
        this.ModelName = modelName;
        this.ModelNo = modelNo;
        this.SSID = SSID;
        this.WpsFlag = wpsFlag;
        this.WebUrl213 = webUrl213;
        this.WifiName = wifiName;
        this.WebUrl222 = webUrl222;
        this.WebUrl223 = webUrl223;
        this.FaqUrl = faqUrl;
        this.FwWebUrl=FwWebUrl;
        this.DrsFlag = DRSFlag;
        this.DrsVer = drsVer;
        this.DrsHelpURL = DrsHelpURL;
    }
    /**
     * Identical to the constructor above, with dartFlag added as the last argument; it has the
     * same ordering and null-unboxing rules.
     */
    public ModelInfo(String modelId, String modelName, String modelNo, String SSID, boolean wpsFlag, String webUrl213, int wifiName, String webUrl222, String webUrl223, String faqUrl,String FwWebUrl, Boolean DRSFlag, Integer drsVer, String DrsHelpURL, boolean dartFlag) {
        this.ModelId = modelId;
        this.ModelName = modelName;
        this.ModelNo = modelNo;
        this.SSID = SSID;
        this.WpsFlag = wpsFlag;
        this.WebUrl213 = webUrl213;
        this.WifiName = wifiName;
        this.WebUrl222 = webUrl222;
        this.WebUrl223 = webUrl223;
        this.FaqUrl = faqUrl;
        this.FwWebUrl=FwWebUrl;
        this.DrsFlag = DRSFlag;
        this.DrsVer = drsVer;
        this.DrsHelpURL = DrsHelpURL;
        this.DartFlag = dartFlag;
    }

    public ModelInfo() {
    }
}
