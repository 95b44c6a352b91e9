package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stand-in for the host framework: a bank's balance query service.
 */
public interface IBalance extends IBankService {
    EBBankBalanceResponse balance(BankBalanceRequest request);
}
