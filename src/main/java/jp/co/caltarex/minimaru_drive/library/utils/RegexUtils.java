package jp.co.caltarex.minimaru_drive.library.utils;

/**
 * Input rules of the account screens.
 */
public final class RegexUtils {

    /**
     * A password: 8 to 32 half-width letters, digits or symbols, with at least one letter and
     * one digit.
     */
    private static final String REGEX_PASSWORD = "^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]{8,32}$";

    private RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean checkPWd(String input) {
        return input != null && input.matches(REGEX_PASSWORD);
    }
}
