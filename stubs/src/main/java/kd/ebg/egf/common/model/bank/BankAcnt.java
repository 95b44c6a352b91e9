package kd.ebg.egf.common.model.bank;

/**
 * Stand-in for the host framework: a bank account (here a wallet).
 */
public class BankAcnt {
    private String accNo;

    public BankAcnt() {
    }

    public BankAcnt(String accNo) {
        this.accNo = accNo;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
