/*
 * Builds the bank reference used in payment requests by prefixing the detail or batch sequence ID,
 * and strips that prefix again. Each builder first lets the business-layer PaymentUtil set its
 * flag ID from the sequence ID. It then picks the SaaS prefix when BankBusinessConfig reports a
 * SaaS cloud, and KD_ otherwise. The result is written back to each payment as its bank reference
 * ID.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PaymentUtil {

    /**
     * Reuses a bank reference already on the payment and builds a new one only when it is null or
     * empty. Building also stores the new value, so repeated calls return the same reference.
     */
    public static String getYurRef(PaymentInfo info) {
        String yurRef = info.getBankRefID();
        if (StringUtils.isEmpty(yurRef)) {
            yurRef = getBankDetailSeqId(info);

        }
        return yurRef;
    }

    public static String getBankDetailSeqId(PaymentInfo info) throws EBServiceException {
        String result = info.getBankDetailSeqId();
        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankDetailSeqID(info);
        // For detail sequence ID 123 outside the SaaS cloud this gives KD_123, and
        // getSeqIdFromYurref turns either form back into 123.
        if (BankBusinessConfig.isSaasCloud()) {
            result = "KINGDEEKD_" + result;
        } else {
            result = "KD_" + result;
        }
        info.setBankRefID(result);
        return result;
    }

    public static String getBankBatchSeqId(PaymentInfo[] infos) throws EBServiceException {
        // Every payment in the batch gets a reference built from the first payment's batch
        // sequence ID. An empty array fails with ArrayIndexOutOfBoundsException.
        String result = infos[0].getBankBatchSeqId();
        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankBatchSeqID(infos);
        if (BankBusinessConfig.isSaasCloud()) {
            result = "KINGDEEKD_" + result;
        } else {
            result = "KD_" + result;
        }
        for (PaymentInfo info : infos) {
            info.setBankRefID(result);
        }
        return result;
    }

    /**
     * Single-payment form of the batch builder, applying the same prefix rule to one payment's
     * batch sequence ID.
     */
    public static String getBankBatchSeqId(PaymentInfo info) throws EBServiceException {
        String result = info.getBankBatchSeqId();
        kd.ebg.aqap.business.payment.utils.PaymentUtil.setKdFlagIDByBankBatchSeqID(info);
        if (BankBusinessConfig.isSaasCloud()) {
            result = "KINGDEEKD_" + result;
        } else {
            result = "KD_" + result;
        }
        info.setBankRefID(result);
        return result;
    }

    /**
     * For a reference like "KD_123", or one with the SaaS prefix ending in KD_, this returns "123".
     * Strings without "KD_" are returned as they are.
     */
    public static String getSeqIdFromYurref(String yurref) {
        // Only the first KD_ counts, and null input throws NullPointerException from contains.
        if (yurref.contains("KD_")) {
            return yurref.substring(yurref.indexOf("KD_") + "KD_".length());
        } else {
            return yurref;
        }
    }
}
