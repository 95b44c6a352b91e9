package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * Stand-in for the host framework: the base of a balance service, one bank round trip per doBiz.
 */
public abstract class AbstractBalanceImpl implements IBankService {
    public abstract EBBankBalanceResponse doBiz(BankBalanceRequest request);

    public abstract boolean match(BankBalanceRequest request);

    public void configFactory(ConnectionFactory factory) {
    }
}
