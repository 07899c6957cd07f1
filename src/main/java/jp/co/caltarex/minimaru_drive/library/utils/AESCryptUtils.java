/*
 * Encrypts and decrypts UTF-8 text with AES, and hashes text to hex. Every encrypt and decrypt
 * overload ends in crypt. The password forms hash the password into a key and pass ZERO_IV, and
 * the key forms pass ZERO_IV. The key-and-IV forms turn the text into UTF-8 bytes, or the plain
 * bytes back into UTF-8 text. The ...ToString pair wraps this in Base64 without line breaks, so
 * text from encryptToString decrypts with decryptString and the same password.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding. A text password becomes the key through SHA-256; without an IV a zero IV
 * is used. The ...ToString forms carry the bytes as Base64 text.
 */
public final class AESCryptUtils {

    private static final String AES_MODE = "AES/CBC/PKCS5Padding";
    /**
     * Sixteen bytes, the AES block size that CBC needs for its IV; the one array is shared by
     * every call, so nothing may write into it.
     */
    private static final byte[] ZERO_IV = new byte[16];

    private AESCryptUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The digest is always 32 bytes, so any password becomes a key of a length that AES accepts.
     */
    private static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A new Cipher is made on each call, so calls share no cipher state; doFinal throws a
     * GeneralSecurityException subtype when the key or IV length is wrong or, on decryption, the
     * padding does not check out.
     */
    private static byte[] crypt(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * SHA-256 of the text as lowercase hex; an empty string when the digest is missing.
     */
    public static String encryptSHA256ToString(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : sha256(text)) {
                // Formatter treats a negative byte as its unsigned value, so -1 gives ff and each
                // byte always takes exactly two characters, for 64 in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    public static String encryptToString(String password, String message) throws GeneralSecurityException {
        return Base64.encodeToString(encrypt(password, message), Base64.NO_WRAP);
    }

    public static String decryptString(String password, String base64Text) throws GeneralSecurityException {
        // A null text is turned into the checked exception that callers already catch.
        if (base64Text == null) {
            throw new GeneralSecurityException("nothing to decrypt");
        }
        // Base64.decode throws IllegalArgumentException on text that is not valid Base64, which
        // does not extend GeneralSecurityException.
        return decrypt(password, Base64.decode(base64Text, Base64.NO_WRAP));
    }

    public static byte[] encrypt(String password, String message) throws GeneralSecurityException {
        return encrypt(sha256(password), ZERO_IV, message);
    }

    public static String decrypt(String password, byte[] data) throws GeneralSecurityException {
        return decrypt(sha256(password), ZERO_IV, data);
    }

    public static byte[] encrypt(byte[] key, String message) throws GeneralSecurityException {
        return encrypt(key, ZERO_IV, message);
    }

    public static String decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
        return decrypt(key, ZERO_IV, data);
    }

    public static byte[] encrypt(byte[] key, byte[] iv, String message) throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, key, iv, message.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        return new String(crypt(Cipher.DECRYPT_MODE, key, iv, data), StandardCharsets.UTF_8);
    }
}
