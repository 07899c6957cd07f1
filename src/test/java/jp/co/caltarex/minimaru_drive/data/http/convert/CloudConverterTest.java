/*
 * Tests the two Retrofit converter factories by calling their converters directly, without any
 * HTTP call. `sent` turns a map into a request body and decrypts the bytes read back from an okio
 * Buffer. `received` encrypts text and passes it through the response converter. The key and IV
 * are the stored login's for GsonConverterCustomFactory, and Constant.HTTP_ENCKEY with a zero IV
 * for GsonConverterCustomFactory2.
 */
package jp.co.caltarex.minimaru_drive.data.http.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import jp.co.caltarex.minimaru_drive.AppTest;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResChkReg;
import jp.co.caltarex.minimaru_drive.library.utils.AESCryptUtils;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

/**
 * A request goes out as AES-encrypted "k=v&..." text and an answer in the same form comes back as
 * a response object: with the login's key after login, with the fixed key before it.
 */
public class CloudConverterTest extends AppTest {

    /**
     * The unchecked warning comes from casting the factory's wildcard converter to a converter of
     * string maps.
     */
    @SuppressWarnings("unchecked")
    private static String sent(Converter.Factory factory, Map<String, String> map, byte[] key, byte[] iv) throws Exception {
        // Asks for a request converter for Map with empty annotation arrays and a null Retrofit
        // instance.
        Converter<Map<String, String>, okhttp3.RequestBody> converter = (Converter<Map<String, String>, okhttp3.RequestBody>)
                factory.requestBodyConverter(Map.class, new java.lang.annotation.Annotation[0], new java.lang.annotation.Annotation[0], null);
        Buffer body = new Buffer();
        // Writing the body into a Buffer yields its raw bytes, which must decrypt with the given
        // key and IV.
        converter.convert(map).writeTo(body);
        return AESCryptUtils.decrypt(key, iv, body.readByteArray());
    }

    private static ResChkReg received(Converter.Factory factory, String text, byte[] key, byte[] iv) throws Exception {
        // The reverse direction: plain text encrypted with the key and IV becomes an octet-stream
        // body for the response converter.
        ResponseBody body = ResponseBody.create(MediaType.get("application/octet-stream"), AESCryptUtils.encrypt(key, iv, text));
        return (ResChkReg) factory.responseBodyConverter(ResChkReg.class, new java.lang.annotation.Annotation[0], null).convert(body);
    }

    @Test
    public void requestAndAnswerRoundTripWithTheLoginKeyAndTheFixedKey() throws Exception {
        LoginInfo login = new LoginInfo();
        login.setCspf_id("C1");
        // The key and IV go in as hex, and the test compares through the byte arrays
        // AppDataManager reads back, not the hex.
        login.setCkdn_key("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
        login.setCkdn_iv("f0e0d0c0b0a090807060504030201000");
        AppDataManager.getInstance().putLoginInfo(login);
        LoginInfo stored = AppDataManager.getInstance().getLoginInfo();

        Map<String, String> map = new LinkedHashMap<>();
        map.put("CMD", "CHKREG");
        map.put("SRC", "A1");
        Converter.Factory withLogin = GsonConverterCustomFactory.create(false);
        // Entries are joined in map order as k=v pairs separated by &. The LinkedHashMap keeps CMD
        // before SRC, which gives CMD=CHKREG&SRC=A1.
        assertEquals("CMD=CHKREG&SRC=A1", sent(withLogin, map, stored.getCkdn_key(), stored.getCkdn_iv()));
        // An answer in the same form fills response fields by name, so REGSTS=0 reads back through
        // getREGSTS() as "0".
        ResChkReg res = received(withLogin, "REGSTS=0&DEVNAME=Robo&USERNAME=Ann", stored.getCkdn_key(), stored.getCkdn_iv());
        assertEquals("0", res.getREGSTS());
        assertEquals("Ann", res.getUSERNAME());

        Converter.Factory filter = GsonConverterCustomFactory2.create(true);
        byte[] zeroIv = new byte[16];
        // The second factory ignores the stored login and uses the fixed key with an IV of 16 zero
        // bytes.
        assertEquals("CMD=CHKREG&SRC=A1", sent(filter, map, Constant.HTTP_ENCKEY, zeroIv));
        assertEquals("Robo", received(filter, "REGSTS=1&DEVNAME=Robo", Constant.HTTP_ENCKEY, zeroIv).getDEVNAME());
    }

    @Test
    public void beforeALoginNoEmptyRequestGoesOut() throws Exception {
        try {
            // With no login stored, converting the request must throw IOException. The decryption
            // with a null key is therefore never reached.
            sent(GsonConverterCustomFactory.create(false), Map.of("CMD", "CHKREG"), null, null);
            fail();
        } catch (IOException expected) {
        }
    }
}
