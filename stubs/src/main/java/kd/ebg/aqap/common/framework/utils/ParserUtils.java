package kd.ebg.aqap.common.framework.utils;

import java.math.BigDecimal;

/**
 * Stand-in for the host framework's parser helpers.
 */
public class ParserUtils {
    public static final BigDecimal ZERO = BigDecimal.ZERO;
}
