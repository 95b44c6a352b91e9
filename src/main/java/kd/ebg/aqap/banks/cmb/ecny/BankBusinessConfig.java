/*
 * Declares the configuration for the bank version "CMB_ECNY". It adds a required cloud connection
 * mode and two per-account items to the inherited additional items, and offers static getters that
 * read their current values. The mode's default is chosen once, when the class loads, from a
 * system property. Per-account values are read with an object ID.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Set once during class loading and used only as the default for cloud_type, so changing the
     * system property later has no effect.
     */
    static String cloudType;
    static {
        // Only the exact value "private" selects NORMAL; an unset property (null) or any other
        // value gives SAAS.
        if ("private".equals(System.getProperty("ebg.server.type"))) {
            cloudType = "NORMAL";
        } else {
            cloudType = "SAAS";
        }

    }

    private final static PropertyConfigItem cmb_cmp_clientId = PropertyConfigItem.builder()
            .key("cmb_cmp_clientId")
            .mlName(new MultiLangEnumBridge("数字钱包核心客户号", "BankBusinessConfig_6", "ebg-aqap-banks-cmb-ecny"))
            .isAccNo(true).build();
    private final static PropertyConfigItem cmb_cmp_N70020_busmod = PropertyConfigItem.builder()
            .key("cmb_cmp_N70020_busmod")
            .mlName(new MultiLangEnumBridge("数字钱包业务模式编号", "BankBusinessConfig_7", "ebg-aqap-banks-cmb-ecny"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("数字钱包N70020业务模式编号，用于明细、充值、提现、支付、同步结果", "BankBusinessConfig_8", "ebg-aqap-banks-cmb-ecny")))
            .isAccNo(true).build();
    private final static PropertyConfigItem cloud_type = PropertyConfigItem.builder()
            .key("CLOUD_TYPE")
            .mlName(new MultiLangEnumBridge("招商云直联模式", "BankBusinessConfig_9", "ebg-aqap-banks-cmb-ecny"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本", "BankBusinessConfig_10", "ebg-aqap-banks-cmb-ecny")))
            .mlSourceNames(Lists.newArrayList(CLOUD_TYPE_KEY_S, CLOUD_TYPE_KEY_N, CLOUD_TYPE_KEY_Y))
            .sourceValues(Lists.newArrayList("SAAS", "NORMAL", "PRE"))
            .defaultValues(Lists.newArrayList(cloudType))
            .mustInput(true)
            .build();

    public String getConfigDesc() {
        return ResManager.loadKDString("招行直联版配置类", "BankBusinessConfig_5", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    public String getBankVersionID() {
        return "CMB_ECNY";
    }

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        List<PropertyConfigItem> items = getBankAddtionalPropertyConfigItems(false, false, false);
        // The three bank-specific items are added after the inherited ones, so the inherited list
        // must accept additions.
        items.addAll(Lists.newArrayList(cloud_type, cmb_cmp_clientId, cmb_cmp_N70020_busmod));
        return items;
    }

    public String getConfigName() {
        return ResManager.loadKDString("招行直联版配置类", "BankBusinessConfig_5", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    public static String getCloudType() {
        return cloud_type.getCurrentValue();
    }

    /**
     * Both checks ignore case, so "saas" also counts as SAAS; a NORMAL value makes both checks
     * false.
     */
    public static boolean isSaasCloud() {
        return "SAAS".equalsIgnoreCase(cloud_type.getCurrentValue());
    }

    public static boolean isPreCloud() {
        return "PRE".equalsIgnoreCase(cloud_type.getCurrentValue());
    }

    /**
     * Reads the value for the given object ID rather than a single shared value, like
     * getN70020Busmod.
     */
    public static String getcmb_cmp_clientId(String objectID) {
        return cmb_cmp_clientId.getCurrentValueWithObjectID(objectID);
    }

    public static String getN70020Busmod(String objectID) {
        return cmb_cmp_N70020_busmod.getCurrentValueWithObjectID(objectID);
    }
}
