/*
 * Supplies Retrofit with the web-service converters. For each request or response type it looks up
 * a Gson TypeAdapter and wraps it in the matching custom converter, which does the encryption and
 * formatting. It holds no filter flag, and the request converter it returns always encrypts with
 * the fixed ConstantCo key and IV.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter factory} for the web service API, backed by Gson.
 */
public final class GsonConverterCustomHitachiWebFactory extends Converter.Factory
{
    /**
     * Create an instance using a default {@link Gson} instance.
     */
    public static GsonConverterCustomHitachiWebFactory create()
    {
        return create(new Gson());
    }

    /** Create an instance using {@code gson}. */
    public static GsonConverterCustomHitachiWebFactory create(Gson gson)
    {
        return new GsonConverterCustomHitachiWebFactory(gson);
    }

    private final Gson gson;

    private GsonConverterCustomHitachiWebFactory(Gson gson)
    {
        // Failing here surfaces a missing Gson when the factory is built, not at the first
        // conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * Returns a converter for any type without checking annotations. Retrofit takes the first
     * factory that answers, so this one handles every response it is reached for.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyCustomHitachiWebConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyCustomHitachiWebConverter<>(gson, adapter);
    }
}
