package kd.ebg.egf.common.framework.communication;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework: the connection settings that a service configures for the
 * host's own connections. The plug-in posts through its PostUtil, so nothing reads them here.
 */
public class ConnectionFactory {
    private final Map<String, String> httpHeaders = new HashMap<>();

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }
}
