package kd.ebg.egf.common.framework.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework: the connection settings that a service configures before the
 * host talks to the bank for it.
 */
public class ConnectionFactory {
    private final Map<String, String> httpHeaders = new HashMap<>();

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }
}
