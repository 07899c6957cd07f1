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
 * A {@linkplain Converter.Factory converter factory} that encrypts request maps as key=value
 * strings and decrypts key=value responses before parsing them with Gson.
 */
public final class GsonConverterCustomFactory2 extends Converter.Factory
{
    /**
     * Create an instance using a default {@link Gson} instance.
     */
    public static GsonConverterCustomFactory2 create()
    {
        return create(new Gson());
    }
    /** Create an instance using a default {@link Gson} instance; {@code isFilter} selects the fixed key instead of the login key for all instances. */
    public static GsonConverterCustomFactory2 create(boolean isFilter)
    {
        mIsFilter = isFilter;
        return create(new Gson());
    }
    /** Create an instance using {@code gson}. */
    public static GsonConverterCustomFactory2 create(Gson gson)
    {
        return new GsonConverterCustomFactory2(gson);
    }
    private static boolean mIsFilter = false;
    private final Gson gson;
    private GsonConverterCustomFactory2(Gson gson)
    {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyCustomConverter<>(gson, adapter, mIsFilter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit)
    {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyCustomConverter<>(gson, adapter, mIsFilter);
    }
}
