/*
 * Holds a response of five String fields; two of them are stored as hexadecimal text and handed
 * out as byte arrays.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response.common;

import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.library.utils.RSACryptUtils;

/**
 * get ID response
 */
public class ResGetId extends BaseResponse{
    private String GRP;
    private String SRC;
    private String DST;
    private String KEY;
    private String IV;

    public String getGRP() {
        return GRP;
    }

    public ResGetId setGRP(String GRP) {
        this.GRP = GRP;
        return this;
    }

    public String getSRC() {
        return SRC;
    }

    public ResGetId setSRC(String SRC) {
        this.SRC = SRC;
        return this;
    }

    public String getDST() {
        return DST;
    }

    public ResGetId setDST(String DST) {
        this.DST = DST;
        return this;
    }

    /**
     * Runs RSACryptUtils.hexStr2Bytes on the stored text on every call, so the conversion is
     * repeated each time and the getter returns a different type from the String its setter takes.
     */
    public byte[] getKEY() {
        return RSACryptUtils.hexStr2Bytes(KEY);

    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    /**
     * Uses the same hex-to-bytes conversion as getKEY, applied to the IV text.
     */
    public byte[] getIV() {
        return RSACryptUtils.hexStr2Bytes(IV);

    }

    public void setIV(String IV) {
        this.IV = IV;
    }

}
