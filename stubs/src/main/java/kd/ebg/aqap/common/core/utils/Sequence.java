package kd.ebg.aqap.common.core.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host framework's sequence: unique ids made of the time and a counter.
 */
public class Sequence {
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String genSequence() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }

    public static String gen18Sequence() {
        return genSequence().substring(2);
    }
}
