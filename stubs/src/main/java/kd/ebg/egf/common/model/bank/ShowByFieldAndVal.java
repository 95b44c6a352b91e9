package kd.ebg.egf.common.model.bank;

/**
 * Stand-in for the host framework: shows a login config field only when another field has (or,
 * with a leading "!", has not) the given value.
 */
public class ShowByFieldAndVal {
    private final String field;
    private final String value;

    public ShowByFieldAndVal(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }
}
