package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's request context: it keeps, for the running request (thread),
 * the bank login values that the host configured for the bank, and the error raised after a
 * payment was sent.
 */
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private final Map<String, String> bankLoginValues = new HashMap<>();
    private Throwable throwableAfterSend;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getBankLoginValue(String key) {
        return bankLoginValues.get(key);
    }

    public void setBankLoginValue(String key, String value) {
        bankLoginValues.put(key, value);
    }

    public Throwable getThrowableAfterSend() {
        return throwableAfterSend;
    }

    public void setThrowableAfterSend(Throwable throwableAfterSend) {
        this.throwableAfterSend = throwableAfterSend;
    }
}
