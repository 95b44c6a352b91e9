package kd.ebg.egf.common.model.bank;

/**
 * Stand-in for the host framework: the header of a request to a bank service, naming the account
 * and the currency.
 */
public class BankHeader {
    private BankAcnt acnt;
    private String bankCurrency;

    public BankHeader(BankAcnt acnt, String bankCurrency) {
        this.acnt = acnt;
        this.bankCurrency = bankCurrency;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }
}
