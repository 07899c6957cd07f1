/*
 * Holds one HAVE string as text; being Serializable without a serialVersionUID, its stream
 * identity follows the class shape.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response;

import java.io.Serializable;

@SuppressWarnings("all")
public class ResHaveMyHomeAIFeedback extends BaseResponse implements Serializable {
    private String HAVE;

    public String getHAVE() {
        return HAVE;
    }

    public void setHAVE(String HAVE) {
        this.HAVE = HAVE;
    }
}
