/*
 * Decrypts an AES-encrypted response body and parses it into the target type. The whole body is
 * read into memory and decrypted, either with the fixed Constant.HTTP_ENCKEY or with the login
 * info's key and IV, as the filter flag selects. The decrypted key=value&... text is rebuilt into
 * a flat JSON object of strings and read by the Gson TypeAdapter. The body is closed on both the
 * failure and the success path.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyCustomConverter<T> implements Converter<ResponseBody, T>
{
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Stays false with the two-argument constructor, selecting the login-info key and IV.
     */
    private boolean mIsFilter;
    private TypeAdapter<T> mAdapter;


    public GsonResponseBodyCustomConverter(Gson gson, TypeAdapter<T> adapter, boolean isFilter)
    {
        this.gson = gson;
        this.adapter = adapter;
        mIsFilter = isFilter;
    }
    GsonResponseBodyCustomConverter(Gson gson, TypeAdapter<T> adapter)
    {
        this.gson = gson;
        this.adapter = adapter;
    }


    @Override
    public T convert(ResponseBody value) throws IOException
    {
        InputStream inputStream = value.byteStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Reads in 16 KB chunks until end of stream, so decryption receives the complete
        // ciphertext.
        byte[] buffer = new byte[16384];
        int bytesRead = 0;

        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) != -1)
        {
            baos.write(buffer, 0, bytesRead);
        }

        baos.flush();
        byte[] jsonStringBytes = baos.toByteArray();
        String data = null;
        try {
            if (mIsFilter) {
                data = AESCryptUtils.decrypt(Constant.HTTP_ENCKEY, jsonStringBytes);
            } else {
                // 既存クラウド
                LoginInfo loginInfo = AppDataManager.getInstance().getLoginInfo();
                data = AESCryptUtils.decrypt(loginInfo.getCkdn_key(),loginInfo.getCkdn_iv(), jsonStringBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Closed here because this path throws before reaching the finally block below.
            value.close();
            throw new IOException(e);
        }


        // Turn the decrypted "key=value&key=value" text into a flat JSON object of strings
        List<String> retlist = new ArrayList<>();
        if (data != null) {
            retlist = Arrays.asList(data.split("&"));
        }

        StringBuilder sb = new StringBuilder();
        sb.append("{");
        String jsonValue = "";
        for (String pair : retlist) {
            // A value keeps any "=" of its own; key and value are written as JSON strings.
            List<String> keyvalue = Arrays.asList(pair.split("=", 2));

            // toJson quotes and escapes the text, so keys or values holding quotes or backslashes
            // still form valid JSON.
            sb.append(gson.toJson(keyvalue.get(0)));
            sb.append(": ");

            try {
                jsonValue = gson.toJson(keyvalue.get(1));
            } catch (IndexOutOfBoundsException e) {
                // A pair with no "=", such as flag, becomes "flag": "".
                jsonValue = "\"\"";
            }
            sb.append(jsonValue);

            sb.append(",");
        }
        // Drops the trailing comma. For example, a=1&b=x=y has built {"a": "1","b": "x=y", and
        // this becomes {"a": "1","b": "x=y" before the closing brace.
        sb.setLength(sb.length() - 1);

        sb.append("}");

        LogUtils.i(sb.toString());

        JsonReader jsonReader = gson.newJsonReader(new StringReader(sb.toString()));
        try
        {
            // Every value reaches the adapter as a JSON string, so the target type's fields must
            // accept string tokens.
            return adapter.read(jsonReader);
        }
        finally
        {
            value.close();
        }

    }


}
