package kd.ebg.aqap.common.entity.biz.status;

/**
 * Stand-in for the host framework: the states of a payment.
 */
public enum PaymentState {
    UNKNOWN, SUBMITED, SUCCESS, FAIL
}
