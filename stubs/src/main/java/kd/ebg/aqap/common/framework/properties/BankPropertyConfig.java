package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Stand-in for the host framework: the base of a bank version's parameter configuration, with the
 * names of the three cloud connection modes.
 */
public abstract class BankPropertyConfig {
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_S = new MultiLangEnumBridge("SAAS模式云直联", "BankPropertyConfig_0", "ebg-aqap-common");
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_N = new MultiLangEnumBridge("标准模式云直联", "BankPropertyConfig_1", "ebg-aqap-common");
    public static final MultiLangEnumBridge CLOUD_TYPE_KEY_Y = new MultiLangEnumBridge("有前置机模式云直联", "BankPropertyConfig_2", "ebg-aqap-common");

    public abstract String getConfigName();

    public abstract String getConfigDesc();

    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The parameters that the host shares among bank versions; the stand-in has none of its own.
     */
    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean payment, boolean detail, boolean balance) {
        return new ArrayList<>();
    }
}
