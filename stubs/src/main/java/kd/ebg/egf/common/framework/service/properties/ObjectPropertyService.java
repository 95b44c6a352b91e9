package kd.ebg.egf.common.framework.service.properties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's parameter store: the bank parameters and the parameters of
 * each account, kept in memory for the running host.
 */
public class ObjectPropertyService {
    private final Map<String, String> bankProperties = new ConcurrentHashMap<>();
    private final Map<String, String> acntProperties = new ConcurrentHashMap<>();

    public String getBankProperty(String key) {
        return bankProperties.get(key);
    }

    public void saveBankProperties(String key, String value) {
        put(bankProperties, key, value);
    }

    public String getAcntProperty(String key, String accNo) {
        return acntProperties.get(key + "@" + accNo);
    }

    public void saveAcntProperties(String key, String value, String accNo) {
        put(acntProperties, key + "@" + accNo, value);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }
}
