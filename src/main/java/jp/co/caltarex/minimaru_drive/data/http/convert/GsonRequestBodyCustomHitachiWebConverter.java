/*
 * Encrypts a Map<String,String> request body for the web service. The entries become an &-joined
 * key=value string, which is AES-encrypted with the fixed ConstantCo key and IV and sent as raw
 * bytes with no media type.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

import jp.co.caltarex.minimaru_drive.library.constant.ConstantCo;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Converter http request body custom for Gson
 */
public class GsonRequestBodyCustomHitachiWebConverter<T> implements Converter<T, RequestBody>
{
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyCustomHitachiWebConverter(Gson gson, TypeAdapter<T> adapter)
    {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public RequestBody convert(T value) throws IOException
    {
        Buffer buffer = new Buffer();

        try {
            buffer.write(AESCryptUtils.encrypt(ConstantCo.HTTP_ENCKEY, ConstantCo.ivBytes, getMessage(value)));
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }


        return RequestBody.create(null, buffer.readByteArray());

    }

    /**
     * Flattens the map in iteration order: a=1 and b=2 become a=1&b=2, and an empty map gives an
     * empty string. The cast requires the body to be a Map.
     */
    private String getMessage(T value) {
        String m = "";
        for(Map.Entry entry : ((Map<String, String>) value).entrySet()) {
            m += entry.getKey() + "=" + entry.getValue() + "&";
        }
        if (m.endsWith("&")) {
            m = m.substring(0,m.length()-1);
        }
        return m;
    }
}
