/*
 * Holds one payment as plain fields with no checks: setState stores the state, its message and the
 * bank's status and message together, and getSysFields hands out the map itself, so entries a
 * caller puts stay on the payment.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

/**
 * Stand-in for the host framework: one payment, as the host hands it to a bank plug-in, and the
 * state, messages and references that the plug-in writes back.
 */
public class PaymentInfo {
    private String accNo;
    private BigDecimal amount;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeCnaps;
    private boolean sameBank;
    private String explanation;
    private String subBizType;
    private String bankDetailSeqId;
    private String bankBatchSeqId;
    private String bankRefID;
    private String kdFlagID;
    private String implClassName;
    private String queryImplClassName;
    private String packageKey;
    private PaymentState paymentState;
    private String stateMessage;
    private String bankStatus;
    private String bankMsg;
    private final Map<String, String> sysFields = new HashMap<>();

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public void setIncomeAccNo(String incomeAccNo) {
        this.incomeAccNo = incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public void setIncomeAccName(String incomeAccName) {
        this.incomeAccName = incomeAccName;
    }

    public String getIncomeCnaps() {
        return incomeCnaps;
    }

    public void setIncomeCnaps(String incomeCnaps) {
        this.incomeCnaps = incomeCnaps;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public void set2SameBank(boolean sameBank) {
        this.sameBank = sameBank;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public String getBankDetailSeqId() {
        return bankDetailSeqId;
    }

    public void setBankDetailSeqId(String bankDetailSeqId) {
        this.bankDetailSeqId = bankDetailSeqId;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqId;
    }

    public void setBankBatchSeqId(String bankBatchSeqId) {
        this.bankBatchSeqId = bankBatchSeqId;
    }

    public String getBankRefID() {
        return bankRefID;
    }

    public void setBankRefID(String bankRefID) {
        this.bankRefID = bankRefID;
    }

    public String getKdFlagID() {
        return kdFlagID;
    }

    public void setKdFlagID(String kdFlagID) {
        this.kdFlagID = kdFlagID;
    }

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }

    public String getQueryImplClassName() {
        return queryImplClassName;
    }

    public void setQueryImplClassName(String queryImplClassName) {
        this.queryImplClassName = queryImplClassName;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getStateMessage() {
        return stateMessage;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setState(PaymentState paymentState, String stateMessage, String bankStatus, String bankMsg) {
        this.paymentState = paymentState;
        this.stateMessage = stateMessage;
        this.bankStatus = bankStatus;
        this.bankMsg = bankMsg;
    }

    public Map<String, String> getSysFields() {
        return sysFields;
    }
}
