package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stand-in for the host framework: a payment service, with the query class that follows its
 * payments up.
 */
public interface IPay extends IBankService {
    EBBankPayResponse doBiz(BankPayRequest request);

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();
}
