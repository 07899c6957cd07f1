/*
 * Fetches a plain-text message over HTTP through a lazily created singleton. The holder class
 * builds one Retrofit client the first time getInstance is called. wsGetSorryMessage then runs the
 * GET on the IO scheduler and delivers the string to the caller's Observer on the Android main
 * thread.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpMethodsSorry
{
    private Retrofit retrofit;
    private ISorryService apiService;

    private HttpMethodsSorry()
    {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS).build();

        // The base URL comes from the sorry.url system property when it is set, otherwise from the
        // built-in default. The scalars converter passes the text body through as a String without
        // JSON parsing.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("sorry.url", "http://www.status-notice.example/"))
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        apiService = retrofit.create(ISorryService.class);
    }

    public static HttpMethodsSorry getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initializes this class only on the first read of INSTANCE, and class initialization
     * runs once across threads, so exactly one client is built.
     */
    private static class SingletonHolder
    {
        public static final HttpMethodsSorry INSTANCE = new HttpMethodsSorry();
    }

    public void wsGetSorryMessage(Observer<String> responseSubscriber)
    {
        Observable<String> observable = apiService.wsGetSorryMessage();
        // Each call subscribes anew, so each call starts a fresh request.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseSubscriber);
    }
}
