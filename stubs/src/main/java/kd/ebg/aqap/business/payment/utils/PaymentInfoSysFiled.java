package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stand-in for the host framework: writes a system field (a bank value the host keeps) onto
 * payments.
 */
public class PaymentInfoSysFiled {
    public static void set(PaymentInfo[] paymentInfos, String key, String value) {
        for (PaymentInfo info : paymentInfos) {
            info.getSysFields().put(key, value);
        }
    }
}
