package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

/**
 * Stand-in for the host framework: one field of a bank's login configuration. Its texts, input
 * type, bounds and show condition only steer the host's form, so the stand-in keeps none of them.
 */
public class BankLoginConfig {
    private final String key;
    private final String defaultValue;
    private String type;
    private List<String> sourceValues;

    public BankLoginConfig(String key, MultiLangEnumBridge mlName, String defaultValue, String type) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public void setSourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
    }

    public void setMlDescs(List<MultiLangEnumBridge> mlDescs) {
    }

    public void setMlDesc(MultiLangEnumBridge mlDesc) {
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
    }

    public BankLoginConfig set2InputType(String inputType) {
        return this;
    }

    public BankLoginConfig set2MinValueNum(int minValue) {
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValue) {
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        return this;
    }
}
