/*
 * RSA helpers that generate a 4096-bit key pair, split a public key's hex encoding into fixed-size
 * chunks, and encrypt or decrypt with PKCS#1 v1.5 padding. Data crosses the API as lowercase hex
 * strings. hexStr2Bytes turns input hex into bytes for the Cipher, and decodeHex turns output
 * bytes back into hex. Caught failures are printed and reported as null rather than thrown.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSACryptUtils {
    /**
     * 填充方式
     */
    private static final String RSA_MODE = "RSA/ECB/PKCS1Padding";

    /***************************************
     *  生成秘钥对
     ***************************************/
    public static Key[] genKeyPair() {
        try {
            // KeyPairGenerator生成公私密钥对
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            // Key size in bits. With PKCS#1 padding this caps plaintext at 512 - 11 = 501 bytes
            // per encrypt call and yields 512-byte ciphertexts, or 1024 hex characters.
            keyPairGen.initialize(4096);
            KeyPair keyPair = keyPairGen.generateKeyPair();

            // Rebuilding the keys from RSAPublicKeySpec and RSAPrivateKeySpec yields plain
            // modulus/exponent keys. The private one carries only the modulus and private
            // exponent, without the CRT values of the generated key.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec publicKeySpec = keyFactory.getKeySpec(keyPair.getPublic(), RSAPublicKeySpec.class);
            RSAPrivateKeySpec privateKeySpec = keyFactory.getKeySpec(keyPair.getPrivate(), RSAPrivateKeySpec.class);
            // Index 0 is the public key and index 1 the private key; any exception gives null
            // instead.
            return new Key[]{keyFactory.generatePublic(publicKeySpec), keyFactory.generatePrivate(privateKeySpec)};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /*****************************************
     * 加解密
     *****************************************/

    /**
     * 将公钥转成 hex 后按指定长度分段
     */
    public static String[] dealPublicKey(PublicKey publicKey, int maxSliceCapacity) {
        // Hex of the key's standard encoded form (X.509 for RSA public keys), two characters per
        // byte.
        String pubCodeHex = decodeHex(publicKey.getEncoded());

        // Ceiling division: 1100 hex characters with capacity 500 give 1100 % 500 = 100, so 2 + 1
        // = 3 slices of 500, 500 and 100 characters. A capacity of 0 throws ArithmeticException.
        int sectionSize = (pubCodeHex.length() % maxSliceCapacity) == 0 ? (pubCodeHex.length() / maxSliceCapacity) : (pubCodeHex.length() / maxSliceCapacity + 1);
        String[] publicKeys = new String[sectionSize];
        for (int i = 0; i < publicKeys.length; i++) {
            publicKeys[i] = substring(pubCodeHex, i * maxSliceCapacity, (i + 1) * maxSliceCapacity);
        }

        return publicKeys;
    }

    public static String substring(String str, int start, int end) {
        // start equal to the length returns an empty string, and start beyond it returns null. An
        // end past the length is clamped, which is how the last, shorter slice is produced.
        if (start > str.length()) return null;
        if (end > str.length()) return str.substring(start);
        return str.substring(start, end);
    }


    /**
     * 加密
     *
     * @param publicKey     公钥
     * @param dataHexString 16 进制的数据
     * @return 加密后内容的 16 进制字符串
     */
    public static String encrypt(PublicKey publicKey, String dataHexString) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            // 用公钥加密
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Input over 501 bytes for a 4096-bit key throws IllegalBlockSizeException, which is
            // caught and yields null.
            byte[] encryptedWithPublicKey = cipher.doFinal(hexStr2Bytes(dataHexString));
            System.out.println("encryptedWithPublicKey (" + encryptedWithPublicKey.length
                    + " bytes):");
            System.out.println(decodeHex(encryptedWithPublicKey));
            return decodeHex(encryptedWithPublicKey);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解密
     *
     * @param privateKey        私钥
     * @param encryptedDataHexString 待解密的 16 进制内容
     * @return 解密后的原始内容
     */
    public static byte[] decrypt(PrivateKey privateKey, String encryptedDataHexString) {
        try {
            Cipher cipher = Cipher.getInstance(RSA_MODE);
            // 用私钥解密
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A wrong key or corrupted data surfaces as BadPaddingException and a null result.
            byte[] decryptedWithPrivateKey = cipher.doFinal(hexStr2Bytes(encryptedDataHexString));
            System.out.println("decryptedWithPrivateKey (" + decryptedWithPrivateKey.length
                    + " bytes):");
            return decryptedWithPrivateKey;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将 16 进制字符串转成 byte 数组
     */
    public static byte[] hexStr2Bytes(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            return null;
        }
        // Integer division drops a trailing odd character, so "0aff1" yields two bytes. Each pair
        // is parsed in base 16: "ff" gives 255, which byteValue narrows to -1. Non-hex characters
        // throw NumberFormatException, which is not caught.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        }
        return result;
    }

    private static String decodeHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();

        for (byte b : bytes) {
            // %02x on a Byte prints its unsigned two-digit form, so -1 becomes "ff" and 10 becomes
            // "0a". This keeps the output exactly twice the byte count and readable by
            // hexStr2Bytes.
            buf.append(String.format("%02x", b));
        }

        return buf.toString();
    }
}
