/*
 * Turns a TRANSFLOWBYRE reply into a payment state on the given payments. The two-argument
 * overload unwraps the transport message with MsgParser and passes it, with a logger, to the
 * three-argument overload. That overload checks the bank code and then reads only the first
 * WATANFLWZ1 entry. Status codes map to FAIL, SUCCESS or SUBMITED, and an absent or empty list
 * gives UNKNOWN.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

public class QueryPayParser {

    public void parseQueryPay(PaymentInfo[] paymentInfos, String rspStr) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPayParser.class);
        String res = MsgParser.getReceMsg(rspStr, logger);
        parseQueryPay(paymentInfos, res, logger);
    }

    public void parseQueryPay(PaymentInfo[] paymentInfos, String res, EBGLogger logger) throws EBServiceException {
        BankResponse response = MsgParser.getResponse(res, logger);
        // A code other than SUC0000 throws before any payment is touched, so state is only written
        // for successful replies.
        if (!"SUC0000".equalsIgnoreCase(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(
                    String.format(
                            ResManager.loadKDString(
                                    "银行返回异常%s", "QueryPayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]),
                            response.getResponseMessage()));
        }
        JSONObject request = JSONObject.parseObject(res);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray array = body.getJSONArray("WATANFLWZ1");
        if (array != null && array.size() > 0) {
            JSONObject payItem = array.getJSONObject(0);
            String status = payItem.getString("status");
            String appNbr = payItem.getString("appNbr");
            // appNbr is stored on the payments before the status is examined, so it is kept
            // whatever state follows.
            PaymentInfoSysFiled.set(paymentInfos, "appNbr", appNbr);
            // R1, F1, C1, T1 and E1, compared case-insensitively, all mean failure; the bank
            // status and the entry's errmsg are recorded as the reason.
            if ("R1".equalsIgnoreCase(status) || "F1".equalsIgnoreCase(status) || "C1".equalsIgnoreCase(status) || "T1".equalsIgnoreCase(status) || "E1".equalsIgnoreCase(status)) {
                String errTxt = payItem.getString("errmsg");
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "QueryPayParser_1", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, errTxt);
            } else if ("S1".equalsIgnoreCase(status)) {
                // S1 means success; the bank status and the response message are recorded.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "QueryPayParser_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, response.getResponseMessage());
            } else {
                // Any other status, including a missing one, is treated as still in progress, and
                // the response code rather than the entry status is recorded.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "QueryPayParser_3", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseCode(), response.getResponseMessage());
            }
        } else {
            // With no entries the outcome cannot be judged, so it is marked unknown.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "QueryPayParser_4", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseCode(), response.getResponseMessage());
        }
    }

}
