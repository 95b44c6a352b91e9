/*
 * Each getCurrentValue call fetches ObjectPropertyService from SpringContextUtil afresh. A null
 * answer becomes the first default, or stays null when the defaults are null or empty. The builder
 * edits one item in place, so every build call returns that same object.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;

/**
 * Stand-in for the host framework: one bank parameter, read from the host's parameter store; the
 * first of its defaultValues applies when nothing is set. Its descriptions, option names and
 * flags only steer the host's form, so the stand-in keeps none of them.
 */
public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    private List<String> sourceValues;
    private List<String> defaultValues;

    public static Builder builder() {
        return new Builder();
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public String getCurrentValue() {
        return orDefault(store().getBankProperty(key));
    }

    public String getCurrentValueWithObjectID(String objectID) {
        return orDefault(store().getAcntProperty(key, objectID));
    }

    private String orDefault(String value) {
        if (value == null && defaultValues != null && !defaultValues.isEmpty()) {
            return defaultValues.get(0);
        }
        return value;
    }

    private static ObjectPropertyService store() {
        return SpringContextUtil.getBean(ObjectPropertyService.class);
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlName(MultiLangEnumBridge mlName) {
            item.mlName = mlName;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
