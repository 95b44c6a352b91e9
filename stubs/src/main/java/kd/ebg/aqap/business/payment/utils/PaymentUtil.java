package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stand-in for the host framework's payment helpers: the host's flag id of a payment is the
 * sequence id it sent to the bank.
 */
public class PaymentUtil {
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqId());
    }

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankBatchSeqId());
    }

    public static void setKdFlagIDByBankBatchSeqID(PaymentInfo[] infos) {
        for (PaymentInfo info : infos) {
            setKdFlagIDByBankBatchSeqID(info);
        }
    }
}
