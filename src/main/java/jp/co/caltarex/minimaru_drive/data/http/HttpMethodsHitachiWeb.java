/*
 * Holds one Retrofit proxy of IHitachiWebService for the whole process and sends every account
 * call through it. Each public method builds a request object from its arguments, takes its query
 * map and passes the proxy's Observable to subscribe, which delivers the answer on the Android
 * main thread. The instance has its own OkHttpClient, with the same 10 s connect and 60 s read
 * timeouts as HttpMethods but not shared with it, and its own converter factory.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import jp.co.caltarex.minimaru_drive.ConstantBaseWebUrl;
import jp.co.caltarex.minimaru_drive.data.http.convert.GsonConverterCustomHitachiWebFactory;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetHid;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqEmailConfirm;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqGetAgree;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqGetUser;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqPwdRemind;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqPwdRemindRegister;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqPwdUpdate;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqUserConfirm;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqUserRegister;
import jp.co.caltarex.minimaru_drive.entity.http.request.common.ReqUserUpdate;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetHid;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.CommonBaseRes;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetAgree;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResGetUser;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserConfirm;
import jp.co.caltarex.minimaru_drive.entity.http.response.common.ResUserRegister;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The account web API: log in, register, passwords, e-mail, terms, withdrawal. The address is
 * the setting "web.url", by default the portal's.
 */
public class HttpMethodsHitachiWeb {

    /**
     * The only proxy; unlike HttpMethods there is no second converter.
     */
    private final IHitachiWebService apiService;

    private HttpMethodsHitachiWeb() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS).build();
        // web.url is read once, when the holder first builds the instance; a later change to the
        // property is not seen.
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty("web.url", ConstantBaseWebUrl.HITACHI_WEB_SERVER_URL))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterCustomHitachiWebFactory.create())
                .build().create(IHitachiWebService.class);
    }

    /**
     * The holder class is initialized once, on this first call, so all callers share one instance.
     */
    public static HttpMethodsHitachiWeb getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpMethodsHitachiWeb INSTANCE = new HttpMethodsHitachiWeb();
    }

    /**
     * Moves only the delivery to the main thread; the async call adapter already runs the request
     * off it.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * email and password go into ReqGetHid in this order.
     */
    public void wsGetHid(Observer<? super ResGetHid> observer, String email, String password) {
        subscribe(apiService.wsGetHid(new ReqGetHid(email, password).getQueryMap()), observer);
    }

    public void wsUserConfirm(Observer<? super ResUserConfirm> observer, String email, String password,
                              String countryCd, String language) {
        subscribe(apiService.wsUserConfirm(new ReqUserConfirm(email, password, countryCd, language).getQueryMap()), observer);
    }

    /**
     * cspfId and passcode go to ReqUserRegister; the answer carries the account's e-mail.
     */
    public void wsUserRegister(Observer<? super ResUserRegister> observer, String cspfId, String passcode) {
        subscribe(apiService.wsUserRegister(new ReqUserRegister(cspfId, passcode).getQueryMap()), observer);
    }

    public void wsEmailConfirm(Observer<? super CommonBaseRes> observer, String newEmail) {
        subscribe(apiService.wsEmailConfirm(new ReqEmailConfirm(newEmail).getQueryMap()), observer);
    }

    /**
     * Built from ReqUserUpdate with the passcode alone, and answered as ResUserRegister, the same
     * type as wsUserRegister.
     */
    public void wsEmailUpdate(Observer<? super ResUserRegister> observer, String passcode) {
        subscribe(apiService.wsEmailUpdate(new ReqUserUpdate(passcode).getQueryMap()), observer);
    }

    public void wsGetUser(Observer<? super ResGetUser> observer) {
        subscribe(apiService.wsGetUser(new ReqGetUser().getQueryMap()), observer);
    }

    /**
     * Same proxy method as the no-argument form, but with cspfId and token given to ReqGetUser.
     */
    public void wsGetUser(Observer<? super ResGetUser> observer, String cspfId, String token) {
        subscribe(apiService.wsGetUser(new ReqGetUser(cspfId, token).getQueryMap()), observer);
    }

    public void wsUnsubscribe(Observer<? super CommonBaseRes> observer) {
        // Reuses the no-argument ReqGetUser, so it sends the same query map as wsGetUser() to the
        // wsUnsubscribe proxy method.
        subscribe(apiService.wsUnsubscribe(new ReqGetUser().getQueryMap()), observer);
    }

    /**
     * Current password first, then the new one.
     */
    public void wsPasswordUpdate(Observer<? super CommonBaseRes> observer, String password, String newPassword) {
        subscribe(apiService.wsPasswordUpdate(new ReqPwdUpdate(password, newPassword).getQueryMap()), observer);
    }

    /**
     * Answered as ResUserConfirm, like wsUserConfirm.
     */
    public void wsPasswordReminder(Observer<? super ResUserConfirm> observer, String email) {
        subscribe(apiService.wsPasswordReminder(new ReqPwdRemind(email).getQueryMap()), observer);
    }

    public void wsPasswordReminderRegister(Observer<? super ResUserRegister> observer, String cspfId,
                                           String passcode, String password) {
        // cspfId, passcode and password go to ReqPwdRemindRegister in that order; the answer is a
        // ResUserRegister, like wsUserRegister's.
        subscribe(apiService.wsPasswordReminderRegister(new ReqPwdRemindRegister(cspfId, passcode, password).getQueryMap()), observer);
    }

    /**
     * The caller gives the token before the agreement code; the request takes them the other way.
     */
    public void wsAgree(Observer<? super ResGetAgree> observer, String cspfId, String token, String agreeCd) {
        subscribe(apiService.wsAgree(new ReqGetAgree(cspfId, agreeCd, token).getQueryMap()), observer);
    }
}
