package kd.ebg.egf.common.exception;

/**
 * Stand-in for the host framework's exception factory. The host tells a payment that surely
 * failed (payFailException) from an unsure one by the place it is caught; here both are plain.
 */
public class EBExceiptionUtil {
    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException serviceException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }

    public static EBServiceException serviceException(Throwable cause) {
        return new EBServiceException(cause.getMessage(), cause);
    }

    public static EBServiceException payFailException(String message) {
        return new EBServiceException(message, null);
    }

    public static EBServiceException payFailException(String message, Throwable cause) {
        return new EBServiceException(message, cause);
    }
}
