/*
 * Declares the account endpoints of the web service: registration, email and password changes,
 * login, consent and user lookup. Each one is a POST of a single Map<String,String> body that
 * returns an Observable of a response entity. Unlike the cleaner API, every operation has its own
 * path, resolved relative to the Retrofit base URL.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.CommonBaseRes;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetAgree;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetUser;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserConfirm;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserRegister;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Several calls reuse one response type. CommonBaseRes serves the plain status replies.
 * ResUserRegister serves registration, email update and password reset. ResUserConfirm serves
 * registration confirmation and the password reminder.
 */
public interface IHitachiWebService
{
    //新規ユーザー登録 : /user_register
    @POST("user_register")
    Observable<ResUserRegister> wsUserRegister(@Body Map<String, String> map);

    //新規ユーザー登録確認 : /user_confirm
    @POST("user_confirm")
    Observable<ResUserConfirm> wsUserConfirm(@Body Map<String, String> map);

    //メアド変更確認 : /email_confirm
    @POST("email_confirm")
    Observable<CommonBaseRes> wsEmailConfirm(@Body Map<String, String> map);

    //メアド変更 : /email_update
    @POST("email_update")
    Observable<ResUserRegister> wsEmailUpdate(@Body Map<String, String> map);

    //会員解除 : /unsubscribe
    @POST("unsubscribe")
    Observable<CommonBaseRes> wsUnsubscribe(@Body Map<String, String> map);

    //パスワード変更 : /password_update
    @POST("password_update")
    Observable<CommonBaseRes> wsPasswordUpdate(@Body Map<String, String> map);

    //法人・団体名、国籍、国/地域 変更 : /country_update
    @POST("country_update")
    Observable<CommonBaseRes> wsCountryUpdate(@Body Map<String, String> map);

    //お知らせ希望変更 : /info_mail_update
    @POST("info_mail_update")
    Observable<CommonBaseRes> wsInfoMailUpdate(@Body Map<String, String> map);

    //パスワードリマインダー : /password_reminder
    @POST("password_reminder")
    Observable<ResUserConfirm> wsPasswordReminder(@Body Map<String, String> map);

    //パスワード再設定 : /password_reminder_register
    @POST("password_reminder_register")
    Observable<ResUserRegister> wsPasswordReminderRegister(@Body Map<String, String> map);

    //ログイン : /login2
    @POST("login2")
    Observable<ResGetHid> wsGetHid(@Body Map<String, String> map);

    //同意文書設定 : /agree
    @POST("agree")
    Observable<ResGetAgree> wsAgree(@Body Map<String, String> map);

    //登録ユーザを取得する : /get_user
    @POST("get_user")
    Observable<ResGetUser> wsGetUser(@Body Map<String, String> map);


}
