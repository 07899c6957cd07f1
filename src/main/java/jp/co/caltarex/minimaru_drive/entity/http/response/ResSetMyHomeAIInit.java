/*
 * Holds a single SUCCESS string and is Serializable; without a declared serialVersionUID, any
 * field change alters the computed one.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

/**
 * MyHomeAI 初期化レスポンス
 */
@SuppressWarnings("all")
public class ResSetMyHomeAIInit extends BaseResponse implements Serializable {
    private String SUCCESS;

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }
}
