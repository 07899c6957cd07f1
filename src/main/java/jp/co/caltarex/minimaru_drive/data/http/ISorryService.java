/*
 * Retrofit endpoint that GETs message.txt, relative to the base URL, as a raw string.
 */
package jp.co.caltarex.minimaru_drive.data.http;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ISorryService
{
    @GET("message.txt")
    Observable<String> wsGetSorryMessage();
}
