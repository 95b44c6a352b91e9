package kd.ebg.aqap.business.balance.bank;

import java.util.List;

/**
 * Stand-in for the host framework: the balances a balance query returns.
 */
public class EBBankBalanceResponse {
    private List<BalanceInfo> balances;

    public EBBankBalanceResponse() {
    }

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }

    public void setBalances(List<BalanceInfo> balances) {
        this.balances = balances;
    }
}
