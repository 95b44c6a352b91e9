package kd.ebg.egf.common.framework.lang;

/**
 * Stand-in for the host framework: a text with its resource id, shown here in Chinese.
 */
public class MultiLangEnumBridge {
    private final String description;

    public MultiLangEnumBridge(String description, String resourceID, String systemType) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
