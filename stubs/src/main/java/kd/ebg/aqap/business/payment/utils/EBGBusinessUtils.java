package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stand-in for the host framework's payment helpers.
 */
public class EBGBusinessUtils {
    /**
     * Writes the state, its message, and the bank's status code and message onto each payment.
     */
    public static void setPaymentState(PaymentInfo[] paymentInfos, PaymentState state, String stateMessage,
                                       String bankStatus, String bankMsg) {
        for (PaymentInfo info : paymentInfos) {
            info.setState(state, stateMessage, bankStatus, bankMsg);
        }
    }
}
