/*
 * Adds to the common status the e-mail read from the answer.
 */
package jp.co.caltarex.minimaru_drive.entity.http.response.common;

/**
 * get_user: the account's e-mail.
 */
public class ResGetUser extends CommonBaseRes {

    private String email;

    public String getEmail() {
        return email;
    }
}
