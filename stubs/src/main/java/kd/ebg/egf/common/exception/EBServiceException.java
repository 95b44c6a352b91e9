package kd.ebg.egf.common.exception;

/**
 * Stand-in for the host framework's service exception.
 */
public class EBServiceException extends RuntimeException {
    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
