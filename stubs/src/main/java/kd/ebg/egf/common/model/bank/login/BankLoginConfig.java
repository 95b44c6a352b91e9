package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;

/**
 * Stand-in for the host framework: one field of a bank's login configuration.
 */
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<MultiLangEnumBridge> mlDescs;
    private List<MultiLangEnumBridge> sourceNames;
    private List<String> sourceValues;
    private String defaultValue;
    private String type;
    private String inputType;
    private Integer minValue;
    private Integer maxValue;
    private boolean readOnly;
    private ShowByFieldAndVal showByFieldAndVal;

    public BankLoginConfig(String key, MultiLangEnumBridge mlName, String defaultValue, String type) {
        this.key = key;
        this.mlName = mlName;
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

    public String getInputType() {
        return inputType;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public void setSourceNames(List<MultiLangEnumBridge> sourceNames) {
        this.sourceNames = sourceNames;
    }

    public void setSourceValues(List<String> sourceValues) {
        this.sourceValues = sourceValues;
    }

    public void setMlDescs(List<MultiLangEnumBridge> mlDescs) {
        this.mlDescs = mlDescs;
    }

    public void setMlDesc(MultiLangEnumBridge mlDesc) {
        this.mlDescs = mlDesc == null ? null : List.of(mlDesc);
    }

    public ShowByFieldAndVal getShowByFieldAndVal() {
        return showByFieldAndVal;
    }

    public void setShowByFieldAndVal(ShowByFieldAndVal showByFieldAndVal) {
        this.showByFieldAndVal = showByFieldAndVal;
    }

    public BankLoginConfig set2InputType(String inputType) {
        this.inputType = inputType;
        return this;
    }

    public BankLoginConfig set2MinValueNum(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public BankLoginConfig set2MaxValueNum(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }
}
