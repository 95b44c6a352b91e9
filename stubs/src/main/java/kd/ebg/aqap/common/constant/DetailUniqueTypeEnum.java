package kd.ebg.aqap.common.constant;

/**
 * Stand-in for the host framework: how a field of a detail's unique rule is compared.
 */
public enum DetailUniqueTypeEnum {
    STRING("string"), DECIMAL("decimal");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
