/*
 * Holds a bank reply with three extra strings beyond the common response: the request serial
 * number, the response status and the final result flag, each reached through a plain getter and
 * setter.
 */
package kd.ebg.aqap.banks.cmb.ecny.service;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class CMBEBBankResponse extends BankResponse {

    private String flowNum; //请求流水号
    private String reqSta; //响应状态
    private String rtnFlg; //最终结果标志

    public CMBEBBankResponse() {
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getReqSta() {
        return reqSta;
    }

    public void setReqSta(String reqSta) {
        this.reqSta = reqSta;
    }

    public String getRtnFlg() {
        return rtnFlg;
    }

    public void setRtnFlg(String rtnFlg) {
        this.rtnFlg = rtnFlg;
    }
}
