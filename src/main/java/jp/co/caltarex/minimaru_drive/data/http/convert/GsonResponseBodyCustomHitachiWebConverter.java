/*
 * Turns an encrypted HTTP response body into a typed object for Retrofit. The whole body is
 * buffered, decrypted with a fixed key and IV, and the resulting "key=value&key=value" text is
 * rewritten as a flat JSON object whose members are all strings. That JSON is then read by the
 * Gson TypeAdapter given at construction. The body is closed after parsing or after a decryption
 * failure.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyCustomHitachiWebConverter<T> implements Converter<ResponseBody, T> {

    /**
     * Key and IV are passed unchanged to AESCryptUtils.decrypt; the arrays hold 32 and 16 bytes.
     */
    private static final byte[] HTTP_ENCKEY = {  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            , 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };
    //IV鍵
    private static final byte[] ivBytes = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
            ,0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyCustomHitachiWebConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        InputStream instr = value.byteStream();
        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
        int bytesRead = 0;
        int bufferLength = 16 * 1024;
        byte[] buffer = new byte[bufferLength];

        // Reads to end of stream in 16 KiB chunks so the decrypt call gets the complete
        // ciphertext.
        while ((bytesRead = instr.read(buffer, 0, bufferLength)) != -1) {
            baoStream.write(buffer, 0, bytesRead);
        }

        baoStream.flush();

        String decryptedString = null;
        try {
            decryptedString = AESCryptUtils.decrypt(
                    HTTP_ENCKEY,
                    ivBytes,
                    baoStream.toByteArray()
            );
        } catch (GeneralSecurityException e) {
            // A decryption failure closes the body and is rethrown as IOException, the only
            // checked exception Converter.convert may throw.
            e.printStackTrace();
            value.close();
            throw new IOException(e);
        }

        List<String> list = new ArrayList<String>();
        // Example: "a=1&b=x=y" gives the pairs "a=1" and "b=x=y"; an empty decrypted string still
        // yields one empty pair, because splitting it returns one empty element.
        list = decryptedString != null ? Arrays.asList(decryptedString.trim().split("&")) : list;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");

        for (String str : list) {
            // A value keeps any "=" of its own; key and value are written as JSON strings.
            List<String> aPairString = Arrays.asList(str.split("=", 2));
            stringBuilder.append(gson.toJson(aPairString.get(0)));
            String keyValue = "";
            // A pair with no "=" gets an empty value, so "flag" becomes "flag": "".
            try { keyValue = aPairString.get(1); } catch (IndexOutOfBoundsException i) {}
            stringBuilder.append(": ");
            stringBuilder.append(gson.toJson(keyValue));
            stringBuilder.append(",");
        }
        // Drops the comma after the last pair, giving {"a": "1","b": "x=y"} for the example above.
        stringBuilder.setLength(stringBuilder.length() - 1);
        stringBuilder.append("}");
        LogUtils.i(stringBuilder.toString());

        JsonReader jsonReader = gson.newJsonReader(new StringReader(stringBuilder.toString()));

        try {
            // Closing in finally releases the response body whether or not the adapter accepts the
            // JSON.
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
