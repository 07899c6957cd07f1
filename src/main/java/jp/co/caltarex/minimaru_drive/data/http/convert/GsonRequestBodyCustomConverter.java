/*
 * Turns a Map<String,String> request body into AES-encrypted bytes. The map is flattened to
 * key=value pairs joined by &. Those are encrypted with the fixed Constant.HTTP_ENCKEY when the
 * filter flag is set, or otherwise with the key and IV from the stored login info.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.util.Map;

import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Converter http request body custom for Gson
 */
public class GsonRequestBodyCustomConverter<T> implements Converter<T, RequestBody>
{
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Stays false with the two-argument constructor, which selects the login-info key and IV.
     */
    private boolean mIsFilter;

    GsonRequestBodyCustomConverter(Gson gson, TypeAdapter<T> adapter)
    {
        this.gson = gson;
        this.adapter = adapter;
    }

    public GsonRequestBodyCustomConverter(Gson gson, TypeAdapter<T> adapter, boolean isFilter)
    {
        this.gson = gson;
        this.adapter = adapter;
        mIsFilter = isFilter;
    }

    @Override
    public RequestBody convert(T value) throws IOException
    {
        Buffer buffer = new Buffer();
        try {
            if (mIsFilter) {
                buffer.write(AESCryptUtils.encrypt(Constant.HTTP_ENCKEY, getMessage(value)));
            } else {
                // 既存クラウド
                LoginInfo loginInfo = AppDataManager.getInstance().getLoginInfo();
                // Depends on login info being available. Any exception from reading it or from
                // encrypting, including a ClassCastException from a non-Map body, becomes an
                // IOException below.
                buffer.write(AESCryptUtils.encrypt(loginInfo.getCkdn_key(), loginInfo.getCkdn_iv(), getMessage(value)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A body that cannot be encrypted is not sent: the request fails instead.
            throw new IOException(e);
        }

        // A null media type means the body itself sets no Content-Type.
        return RequestBody.create(null, buffer.readByteArray());
    }

    private String getMessage(T value) {
        String m = "";
        // Pairs follow the map's iteration order; for example, a map iterating a=1 then b=2 yields
        // a=1&b=2.
        for(Map.Entry entry : ((Map<String, String>) value).entrySet()) {
            m += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // Removes only the final separator; an empty map gives an empty string.
        if (m.endsWith("&")) {
            m = m.substring(0,m.length()-1);
        }
        return m;
    }
}
