/*
 * Holds, for the whole process, two Retrofit proxies of ICleanRobotService and sends each ws call
 * to one of them. Every public method builds a request object, takes its query map, passes it to
 * the matching proxy method and hands the resulting Observable to subscribe, which delivers the
 * answer to the caller's observer. Both proxies are built once, in the private constructor, over
 * one shared OkHttpClient and one base URL, and differ only in their converter factory. Callers
 * reach the instance only through getInstance, and no per-call state is kept here, so calls may
 * overlap.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import jp.co.caltarex.minimaru_drive.ConstantBaseWebUrl;
import jp.co.caltarex.minimaru_drive.data.http.convert.GsonConverterCustomFactory;
import jp.co.caltarex.minimaru_drive.data.http.convert.GsonConverterCustomFactory2;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqChkReg;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqChkVersion;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqCtrlIns;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqDelete;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqFwExe;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqFwInfo;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqFwSetting;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetCkdnAppInfo;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetDevIdHid;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetNotice;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetNotice2;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqGetShState;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqHidReg;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqHistory;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqLoginChk;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqMoveInf;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqPairOff;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqPushToken;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqRequestSync;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqSetDevName;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqSetShState;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqSetUserName;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqTimeZone;
import jp.co.caltarex.minimaru_drive.entity.http.request.ReqUser;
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

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The cloud API. ap_outer_ctrl_filter2.cgi is spoken with the login's key, ap_outer_ctrl_filter.cgi
 * with the fixed key; each has its own Retrofit and converter factory. A request's body is
 * encrypted when the call is made, so it carries the login of that moment; the answer comes on
 * the main thread. The address is the setting "cloud.url", by default the gateway's.
 */
public class HttpMethods {

    /**
     * Proxy built with GsonConverterCustomFactory.create(false); every ws method uses it except
     * the three that name filterService.
     */
    private final ICleanRobotService apiService;
    /**
     * Proxy built with GsonConverterCustomFactory2.create(true); only wsChkVersion(observer,
     * terms), wsGetCkdnAppInfo and wsGetNotice go through it.
     */
    private final ICleanRobotService filterService;

    /**
     * Private, so the only instance is the one the holder class creates on the first getInstance
     * call.
     */
    private HttpMethods() {
        // One client serves both Retrofit instances, so they share its connection pool and
        // dispatcher. A call may take up to 10 s to connect and may then wait up to 60 s between
        // reads; past either limit it fails into the observer's onError.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS).build();
        // Read once, at construction: setting the cloud.url property after the first getInstance
        // call has no effect, and without the property the constant base URL is used.
        String baseUrl = System.getProperty("cloud.url", ConstantBaseWebUrl.BASE_URL);
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterCustomFactory.create(false))
                .build().create(ICleanRobotService.class);
        filterService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterCustomFactory2.create(true))
                .build().create(ICleanRobotService.class);
    }

    /**
     * The JVM initializes SingletonHolder once, on this first call, so every caller gets the same
     * instance without locking.
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * observeOn moves only the delivery: onNext, onError and onComplete reach the observer on the
     * Android main thread, while the request runs where the call adapter puts it. The observer
     * gets its Disposable through onSubscribe and nothing here keeps it, so any cancelling is up
     * to the observer.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * The answer's status is read through ResLoginChk.getStatus.
     */
    public void wsLoginChk(Observer<? super ResLoginChk> observer) {
        subscribe(apiService.wsLoginChk(new ReqLoginChk().getQueryMap()), observer);
    }

    /**
     * src and dst go to ReqChkReg unchanged and in this order.
     */
    public void wsChkReg(Observer<? super ResChkReg> observer, String src, String dst) {
        subscribe(apiService.wsChkReg(new ReqChkReg(src, dst).getQueryMap()), observer);
    }

    public void wsGetDevId(Observer<? super ResGetDevId> observer) {
        subscribe(apiService.wsGetDevId(new ReqGetDevId().getQueryMap()), observer);
    }

    /**
     * Same proxy method as the no-argument form; only the request object differs, built here with
     * sDevId.
     */
    public void wsGetDevId(Observer<? super ResGetDevId> observer, String sDevId) {
        subscribe(apiService.wsGetDevId(new ReqGetDevId(sDevId).getQueryMap()), observer);
    }

    public void wsGetDevIdHid(Observer<? super ResGetDevIdHid> observer) {
        subscribe(apiService.wsGetDevIdHid(new ReqGetDevIdHid().getQueryMap()), observer);
    }

    public void wsHidReg(Observer<? super ResHidReg> observer, String src, String dst, String replace) {
        subscribe(apiService.wsHidReg(new ReqHidReg(src, dst, replace).getQueryMap()), observer);
    }

    /**
     * Adds hid ahead of src, dst and replace; both forms call the same wsHidReg proxy method.
     */
    public void wsHidReg(Observer<? super ResHidReg> observer, String hid, String src, String dst, String replace) {
        subscribe(apiService.wsHidReg(new ReqHidReg(hid, src, dst, replace).getQueryMap()), observer);
    }

    public void wsCtrlIns(Observer<? super ResCtrlIns> observer, String ctrlC, String ctrlD) {
        subscribe(apiService.wsCtrlIns(new ReqCtrlIns(ctrlC, ctrlD).getQueryMap()), observer);
    }

    /**
     * Adds time ahead of the two control values, which the three-argument form leaves out.
     */
    public void wsCtrlIns(Observer<? super ResCtrlIns> observer, String time, String ctrlC, String ctrlD) {
        subscribe(apiService.wsCtrlIns(new ReqCtrlIns(time, ctrlC, ctrlD).getQueryMap()), observer);
    }

    public void wsGetShState(Observer<? super ResGetShState> observer, String sDevId) {
        subscribe(apiService.wsGetShState(new ReqGetShState(sDevId).getQueryMap()), observer);
    }

    /**
     * Sends src with the state to set; wsGetShState reads a state back for one sDevId.
     */
    public void wsSetShState(Observer<? super ResSetShState> observer, String src, String state) {
        subscribe(apiService.wsSetShState(new ReqSetShState(src, state).getQueryMap()), observer);
    }

    public void wsFwInfo(Observer<? super ResFwInfo> observer) {
        subscribe(apiService.wsFwInfo(new ReqFwInfo().getQueryMap()), observer);
    }

    public void wsFwSetting(Observer<? super ResFwSetting> observer, String fwMode, String fwTime) {
        subscribe(apiService.wsFwSetting(new ReqFwSetting(fwMode, fwTime).getQueryMap()), observer);
    }

    public void wsFwExe(Observer<? super ResFwExe> observer) {
        subscribe(apiService.wsFwExe(new ReqFwExe().getQueryMap()), observer);
    }

    public void wsUser(Observer<? super ResUser> observer) {
        subscribe(apiService.wsUser(new ReqUser().getQueryMap()), observer);
    }

    public void wsTimeZone(Observer<? super ResTimeZone> observer, String src) {
        subscribe(apiService.wsTimeZone(new ReqTimeZone(src).getQueryMap()), observer);
    }

    /**
     * Goes through apiService; the similar wsGetNotice further down goes through filterService and
     * answers with ResGetNotice.
     */
    public void wsGetNotice2(Observer<? super ResGetNotice2> observer) {
        subscribe(apiService.wsGetNotice2(new ReqGetNotice2().getQueryMap()), observer);
    }

    public void wsHistory(Observer<? super ResHistory> observer) {
        subscribe(apiService.wsHistory(new ReqHistory().getQueryMap()), observer);
    }

    public void wsMoveInf(Observer<? super ResMoveInf> observer) {
        subscribe(apiService.wsMoveInf(new ReqMoveInf().getQueryMap()), observer);
    }

    /**
     * From the home screen, with a login.
     */
    public void wsChkVersion(Observer<? super ResChkVersion> observer) {
        subscribe(apiService.wsChkVersion(new ReqChkVersion().getQueryMap()), observer);
    }

    /**
     * From the start, which may come before any login: with the fixed key.
     */
    public void wsChkVersion(Observer<? super ResChkVersion> observer, String terms) {
        // Calls the proxy's wsChkVersion2, not wsChkVersion, and passes terms into the request.
        subscribe(filterService.wsChkVersion2(new ReqChkVersion(terms).getQueryMap()), observer);
    }

    public void wsDelete(Observer<? super ResDelete> observer, String userId) {
        subscribe(apiService.wsDelete(new ReqDelete(userId).getQueryMap()), observer);
    }

    public void wsDelete(Observer<? super ResDelete> observer, String src, String dst, String userId) {
        subscribe(apiService.wsDelete(new ReqDelete(src, dst, userId).getQueryMap()), observer);
    }

    /**
     * Three overloads call one proxy method: userId alone, then src and dst before it, then force
     * after it, each passed to the ReqDelete constructor of the same shape.
     */
    public void wsDelete(Observer<? super ResDelete> observer, String src, String dst, String userId, String force) {
        subscribe(apiService.wsDelete(new ReqDelete(src, dst, userId, force).getQueryMap()), observer);
    }

    /**
     * data is the third argument of ReqPairOff, after src and dst.
     */
    public void wsPairOff(Observer<? super ResPairOff> observer, String src, String dst, String data) {
        subscribe(apiService.wsPairOff(new ReqPairOff(src, dst, data).getQueryMap()), observer);
    }

    public void wsGetCkdnAppInfo(Observer<? super ResGetCkdnAppInfo> observer, String token) {
        // Goes through filterService, like wsGetNotice and the two-argument wsChkVersion; token is
        // the only input.
        subscribe(filterService.wsGetCkdnAppInfo(new ReqGetCkdnAppInfo(token).getQueryMap()), observer);
    }

    public void wsRequestSync(Observer<? super ResRequestSync> observer) {
        subscribe(apiService.wsRequestSync(new ReqRequestSync().getQueryMap()), observer);
    }

    /**
     * Differs from the form above only in the ReqRequestSync constructor, which takes cspfId here.
     */
    public void wsRequestSync(Observer<? super ResRequestSync> observer, String cspfId) {
        subscribe(apiService.wsRequestSync(new ReqRequestSync(cspfId).getQueryMap()), observer);
    }

    /**
     * Only name is sent, wrapped in ReqSetUserName; wsSetDevName below does the same with
     * ReqSetDevName.
     */
    public void wsSetUserName(Observer<? super ResSetUserName> observer, String name) {
        subscribe(apiService.wsSetUserName(new ReqSetUserName(name).getQueryMap()), observer);
    }

    public void wsSetDevName(Observer<? super ResSetDevName> observer, String name) {
        subscribe(apiService.wsSetDevName(new ReqSetDevName(name).getQueryMap()), observer);
    }

    public void wsGetNotice(Observer<? super ResGetNotice> observer) {
        subscribe(filterService.wsGetNotice(new ReqGetNotice().getQueryMap()), observer);
    }

    /**
     * Sends token through apiService; wsGetCkdnAppInfo also takes a token but goes through
     * filterService.
     */
    public void wsPushToken(Observer<? super ResPushToken> observer, String token) {
        subscribe(apiService.wsPushToken(new ReqPushToken(token).getQueryMap()), observer);
    }
}
