/*
 * Declares the Retrofit endpoints of the cleaner control API. Each one is a POST that sends a
 * single Map<String,String> body and returns an Observable of a typed response entity. Most calls
 * share one CGI path and a few share the other, so the request map, not the URL, carries what
 * distinguishes these operations. Paths without a leading slash resolve relative to the Retrofit
 * base URL, and "." targets the base URL itself.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;

import java.util.Map;

import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkMaintenance;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkMove;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkReg;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResCtrlIns;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResDelete;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwExe;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwSetting;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetCkdnAppInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevIdHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice2;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetShState;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHidReg;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHistory;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResLoginChk;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResMoveInf;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResPairOff;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResPushToken;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResRequestSync;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetDevName;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetShState;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetUserName;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResTimeZone;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResUser;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A Retrofit instance creating this interface needs a converter that can turn a Map body into a
 * request, such as the key=value encrypting converters in this package. The pairs
 * wsChkVersion/wsChkVersion2 and wsPushToken/wsPushToken2 share a response type but post to the
 * two different CGI paths, so the caller picks the path by picking the method.
 */
public interface ICleanRobotService
{
    //ログイン確認 (1/4) : base URL
    @POST(".")
    Observable<ResChkMaintenance> wsChkMaintenance(@Body Map<String, String> map);
    //ログイン確認 (2/4) : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResLoginChk> wsLoginChk(@Body Map<String, String> map);
    //本体登録確認（3/4） : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResChkReg> wsChkReg(@Body Map<String, String> map);
    //本体情報取得（4/4） : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResGetDevId> wsGetDevId(@Body Map<String, String> map);

    //顧客ID取得(HID) : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResGetDevIdHid> wsGetDevIdHid(@Body Map<String, String> map);

    //本体新規登録(HID) : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResHidReg> wsHidReg(@Body Map<String, String> map);
    //本体新規登録(クラウド) : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResCtrlIns> wsCtrlIns(@Body Map<String, String> map);

    //再起動状態情報取得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResGetShState>wsGetShState(@Body Map<String, String> map);
    //再起動状態設定(再起動) : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResSetShState>wsSetShState(@Body Map<String, String> map);

    //ファーム情報取得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResFwInfo>wsFwInfo(@Body Map<String, String> map);
    //ファーム設定得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResFwSetting>wsFwSetting(@Body Map<String, String> map);
    //ファーム即時実行 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResFwExe>wsFwExe(@Body Map<String, String> map);

    //登録ユーザー取得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResUser>wsUser(@Body Map<String, String> map);

    //タイムゾーン取得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResTimeZone>wsTimeZone(@Body Map<String, String> map);

    //設定取得 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResGetNotice2>wsGetNotice2(@Body Map<String, String> map);

    //掃除履歴 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResHistory>wsHistory(@Body Map<String, String> map);

    //アプリバージョン確認 : /ap_outer_ctrl_filter.cgi
    @POST("ap_outer_ctrl_filter.cgi")
    Observable<ResChkVersion>wsChkVersion2(@Body Map<String, String> map);

    //アプリバージョン確認 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResChkVersion>wsChkVersion(@Body Map<String, String> map);

    // 掃除 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResMoveInf>wsMoveInf(@Body Map<String, String> map);

    // 掃除状態確認 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResChkMove>wsChkMove(@Body Map<String, String> map);

    // 本体ID取消 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResDelete>wsDelete(@Body Map<String, String> map);

    // ペアリング状態確認: /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResPairOff>wsPairOff(@Body Map<String, String> map);

    //CKDNアプリ情報 : /ap_outer_ctrl_filter.cgi
    @POST("ap_outer_ctrl_filter.cgi")
    Observable<ResGetCkdnAppInfo>wsGetCkdnAppInfo(@Body Map<String, String> map);

    //同期要求 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResRequestSync>wsRequestSync(@Body Map<String, String> map);

    //ユーザ名変更 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResSetUserName>wsSetUserName(@Body Map<String, String> map);

    //同期要求（複数API対応） : /ap_outer_ctrl_filter.cgi
    @POST("ap_outer_ctrl_filter.cgi")
    Observable<ResGetNotice>wsGetNotice(@Body Map<String, String> map);

    //プッシュ通知用IDの登録・通知設定の変更（複数API対応） : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResPushToken>wsPushToken(@Body Map<String, String> map);

    //プッシュ通知用IDの登録・通知設定の変更（複数API対応） : /ap_outer_ctrl_filter.cgi
    @POST("ap_outer_ctrl_filter.cgi")
    Observable<ResPushToken>wsPushToken2(@Body Map<String, String> map);

    //本体名変更 : /ap_outer_ctrl_filter2.cgi
    @POST("ap_outer_ctrl_filter2.cgi")
    Observable<ResSetDevName>wsSetDevName(@Body Map<String, String> map);

}
