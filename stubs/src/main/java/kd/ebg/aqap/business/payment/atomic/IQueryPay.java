package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stand-in for the host framework: a payment status query service.
 */
public interface IQueryPay extends IBankService {
    EBBankPayResponse doBiz(BankPayRequest request);

    int getBatchSize();
}
