package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Stand-in for the host framework: the base of a payment service.
 */
public abstract class AbstractPayImpl implements IPay {
    public abstract EBBankPayResponse parse(BankPayRequest request, String rspStr);

    public abstract boolean match(PaymentInfo paymentInfo);
}
