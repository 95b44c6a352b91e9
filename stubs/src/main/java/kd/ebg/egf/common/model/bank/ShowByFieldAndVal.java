package kd.ebg.egf.common.model.bank;

/**
 * Stand-in for the host framework: shows a login config field in the host's form only when another
 * field has (or, with a leading "!", has not) the given value. The stand-in has no form.
 */
public class ShowByFieldAndVal {
    public ShowByFieldAndVal(String field, String value) {
    }
}
