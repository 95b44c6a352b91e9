package kd.ebg.egf.common.constant;

/**
 * Stand-in for the host framework: the input types of a login config field.
 */
public enum ConfigInputType {
    TEXT("text"), INTEGER("integer"), UPLOAD("upload");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
