package jp.co.caltarex.minimaru_drive.library.utils;

/**
 * String checks, and the hex helpers that decode the robot's status strings.
 */
public final class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isSpace(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * True when the text holds a full-width (double-byte) symbol, such as "！" or "＃".
     */
    public static boolean isSBCSymbol(String s) {
        if (s == null) {
            return false;
        }
        for (char c : s.toCharArray()) {
            if ((c >= '\uFF01' && c <= '\uFF0F') || (c >= '\uFF1A' && c <= '\uFF20')
                    || (c >= '\uFF3B' && c <= '\uFF40') || (c >= '\uFF5B' && c <= '\uFF65')
                    || (c >= '\u3000' && c <= '\u303F')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads s[start, end) as hex and gives it in decimal, zero-padded to the same width; for
     * example "07E8" gives "2024" and "05" gives "05".
     */
    public static String getLengthHexToDec2(String s, int start, int end) {
        return String.format("%0" + (end - start) + "d", Long.parseLong(s.substring(start, end), 16));
    }

    /**
     * Each pair of hex digits as one ASCII character; "303031" gives "001".
     */
    public static String convertHexToStrAscII(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            out.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return out.toString();
    }

    public static String getDecStringFromHex(String hex) {
        return String.valueOf(Long.parseLong(hex, 16));
    }
}
