package kd.ebg.egf.common.utils.string;

/**
 * Stand-in for the host framework's string helpers.
 */
public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
