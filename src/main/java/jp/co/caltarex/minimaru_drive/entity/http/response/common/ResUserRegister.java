package jp.co.caltarex.minimaru_drive.entity.http.response.common;

/**
 * user_register, email_update and password_reminder_register: the e-mail of the account.
 */
public class ResUserRegister extends CommonBaseRes {

    private String email;

    public String getEmail() {
        return email;
    }
}
