/*
 * Each builder keeps only the key, default value and login group; mustInput, readOnly, inputType,
 * sourceNames and multiSelect are dropped, desc goes to a setter that keeps nothing, and only
 * sourceValues is stored.
 */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Stand-in for the host framework's builders of login config fields. The texts, option names and
 * flags (must input, read only, and so on) only steer the host's forms, so the stand-in keeps
 * none of them.
 */
public class BankLoginConfigUtil {
    private static final String LOGIN = MetaDataConfigType.LOGIN_CONFIG.getName();

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key, name, defaultValue, LOGIN);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean mustInput, boolean readOnly) {
        BankLoginConfig config = new BankLoginConfig(key, name, defaultValue, LOGIN);
        config.setMlDesc(desc);
        return config;
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean mustInput, boolean readOnly, String inputType) {
        return new BankLoginConfig(key, name, defaultValue, LOGIN).set2InputType(inputType);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> sourceNames, String defaultValue,
                                                       boolean mustInput, boolean readOnly, boolean multiSelect) {
        return getMlBankLoginConfig(key, name, desc, defaultValue, mustInput, readOnly);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> sourceNames, List<String> sourceValues,
                                                       String defaultValue, boolean mustInput, boolean readOnly,
                                                       boolean multiSelect) {
        BankLoginConfig config = getMlBankLoginConfig(key, name, desc, sourceNames, defaultValue, mustInput, readOnly, multiSelect);
        config.setSourceValues(sourceValues);
        return config;
    }
}
