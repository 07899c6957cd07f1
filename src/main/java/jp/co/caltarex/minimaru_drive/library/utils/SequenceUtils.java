package jp.co.caltarex.minimaru_drive.library.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SEQ of the UDP packets: 4 hex digits that count up and wrap.
 */
public final class SequenceUtils {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private SequenceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getSeq() {
        return String.format("%04X", SEQ.incrementAndGet() & 0xFFFF);
    }
}
