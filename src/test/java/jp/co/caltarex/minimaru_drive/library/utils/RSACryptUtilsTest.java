/*
 * Round-trips the pairing key exchange through RSACryptUtils. genKeyPair gives the public key at
 * index 0 and the private key at index 1. dealPublicKey cuts the public key's hex form into
 * slices, and the joined slices are parsed back as an X.509 key. That key encrypts a hex string,
 * and decrypt with the private key returns the original bytes.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The key exchange of the pairing: the phone's public key goes out in slices and the robot's
 * key and IV come back encrypted with it.
 */
@RunWith(RobolectricTestRunner.class)
public class RSACryptUtilsTest {

    @Test
    public void publicKeySlicesJoinAndDecryptWhatTheRobotEncrypts() throws Exception {
        Key[] pair = RSACryptUtils.genKeyPair();
        String[] slices = RSACryptUtils.dealPublicKey((PublicKey) pair[0], 192);
        String joined = String.join("", slices);
        // Each encoded byte becomes two hex characters, so the joined slices are twice as long as
        // the encoded key. The first slice holds the full 192 characters.
        assertEquals(((PublicKey) pair[0]).getEncoded().length * 2, joined.length());
        assertEquals(192, slices[0].length());

        PublicKey received = java.security.KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.X509EncodedKeySpec(RSACryptUtils.hexStr2Bytes(joined)));
        byte[] keyAndIv = new byte[48];
        for (int i = 0; i < keyAndIv.length; i++) {
            // i * 7 - 100 wraps into byte range: i = 40 gives 180, which is stored as -76.
            keyAndIv[i] = (byte) (i * 7 - 100);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : keyAndIv) {
            // %02x writes a negative byte as its unsigned value, so -76 becomes "b4" and every
            // byte takes exactly two digits.
            hex.append(String.format("%02x", b));
        }
        String encrypted = RSACryptUtils.encrypt(received, hex.toString());
        assertArrayEquals(keyAndIv, RSACryptUtils.decrypt((PrivateKey) pair[1], encrypted));
        // Dropping the first two hex digits and padding with "00" corrupts the ciphertext, and
        // decrypt returns null instead of throwing.
        assertNull(RSACryptUtils.decrypt((PrivateKey) pair[1], encrypted.substring(2) + "00"));
    }
}
