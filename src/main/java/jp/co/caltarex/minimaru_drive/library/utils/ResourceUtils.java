/*
 * Reads a file from the app's assets into a String. readAssets2String opens the asset through the
 * application from Utils.getApp(), and is2Bytes drains and closes the stream. The bytes are then
 * decoded with the named charset or the platform default. Callers get null when the asset cannot
 * be opened or read, and an empty string when the charset name is not supported.
 */
package jp.co.caltarex.minimaru_drive.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Utils about resource.
 */
public class ResourceUtils {

    /**
     * Read chunk size: the stream is copied 8192 bytes at a time into a growing buffer.
     */
    private static final int BUFFER_SIZE = 8192;

    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Read assets to string.
     *
     * @param assetsFilePath The path of file in assets directory.
     * @return the string
     */
    public static String readAssets2String(String assetsFilePath) {
        return readAssets2String(assetsFilePath, null);
    }

    /**
     * Read assets to string.
     *
     * @param assetsFilePath The path of file in assets directory.
     * @param charsetName    The name of charset.
     * @return the string
     */
    public static String readAssets2String(String assetsFilePath, String charsetName) {
        InputStream is;
        try {
            is = Utils.getApp().getAssets().open(assetsFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes = is2Bytes(is);
        if (bytes == null) return null;
        // A name that StringUtils.isSpace reports as blank falls back to the platform default
        // charset; the one-argument overload passes null here.
        if (StringUtils.isSpace(charsetName)) {
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 将InputStream转换成byte数组
     */
    private static byte[] is2Bytes(InputStream is) {
        if (is == null) return null;
        byte[] bytes;
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            byte[] b = new byte[BUFFER_SIZE];
            int len;
            // read returns -1 only at end of stream, and len may be less than BUFFER_SIZE, so only
            // that many bytes are copied.
            while ((len = is.read(b, 0, BUFFER_SIZE)) != -1) {
                os.write(b, 0, len);
            }
            bytes = os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
