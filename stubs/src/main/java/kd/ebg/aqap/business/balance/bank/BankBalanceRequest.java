package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.BankHeader;

/**
 * Stand-in for the host framework: a balance query of one or more accounts; the header names the
 * account being queried.
 */
public class BankBalanceRequest {
    private final List<BankAcnt> bankAcntList;
    private final BankHeader header;

    public BankBalanceRequest(List<BankAcnt> bankAcntList, String bankCurrency) {
        this.bankAcntList = bankAcntList;
        this.header = new BankHeader(bankAcntList.get(0), bankCurrency);
    }

    public List<BankAcnt> getBankAcntList() {
        return bankAcntList;
    }

    public BankHeader getHeader() {
        return header;
    }

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }

    public String getBankCurrency() {
        return header.getBankCurrency();
    }
}
