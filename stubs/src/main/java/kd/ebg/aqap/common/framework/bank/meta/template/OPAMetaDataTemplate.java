/*
 * Subclasses fill the abstract lists. Here getBankLoginConfig builds a fresh list of the two
 * key-file entries on every call, getBankLoginBanksConfig returns a fresh empty list, and
 * setBankShortName, setDescription and setKeyNames store nothing.
 */
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Stand-in for the host framework: the metadata template of a bank version that the host loads by
 * name. Its login config holds the template's own encryption (PGP_CONFIG) fields, which a bank
 * version may replace.
 */
public abstract class OPAMetaDataTemplate {
    private String bankName;
    private String bankVersionID;
    private String bankVersionName;
    private int concurrentCount;

    public abstract void metaDataInit();

    public abstract void baseConfigInit();

    public abstract List<BankLoginConfig> getBankFrontConfig();

    public abstract List<Class<? extends IBankService>> getBizImplClasses();

    public abstract List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    public abstract List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    public abstract BankPropertyConfig getPropertyConfig();

    public abstract List<BankPropertyFunItem> getBankPropertyFunItems();

    public abstract Map<String, Map<String, String>> getDetailNoRule();

    public abstract Map<String, String> getDetailUniqueRule();

    public List<BankLoginConfig> getBankLoginBanksConfig() {
        return new ArrayList<>();
    }

    public List<BankLoginConfig> getBankLoginConfig() {
        List<BankLoginConfig> configs = new ArrayList<>();
        configs.add(pgpConfig("pgp_public_key", "加密公钥文件"));
        configs.add(pgpConfig("pgp_private_key", "解密私钥文件"));
        return configs;
    }

    private static BankLoginConfig pgpConfig(String key, String name) {
        BankLoginConfig config = BankLoginConfigUtil.getMlBankLoginConfig(key, new MultiLangEnumBridge(name, "", ""), "");
        config.setType(MetaDataConfigType.PGP_CONFIG.getName());
        return config;
    }

    public boolean showInJdy() {
        return true;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public void setBankShortName(String bankShortName) {
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public void setDescription(String description) {
    }

    public void setKeyNames(List<String> keyNames) {
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public void setConcurrentCount(int concurrentCount) {
        this.concurrentCount = concurrentCount;
    }
}
