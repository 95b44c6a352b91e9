/*
 * Interprets the bank's reply to a wallet top-up and sets the state of every PaymentInfo given.
 * The two-argument parsePay marks the payment UNKNOWN when the raw reply contains ErrMsg.
 * Otherwise it unwraps the reply with MsgParser and passes it to the three-argument overload. That
 * overload throws unless the head code is SUC0000, then maps the status of the first WATANFLWZ1
 * entry to FAIL, SUCCESS or SUBMITED, falling back to UNKNOWN when that array is absent or empty.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge;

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

/**
 * 钱包充值经办 TOWALLETOPERATE
 * 响应报文解析
 *
 */
public class PayParser {
    public void parsePay(PaymentInfo[] paymentInfos, String rspStr) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayParser.class);
        // Substring match on the raw text: any occurrence of ErrMsg yields UNKNOWN, with an empty
        // code and the reply as the detail, and no JSON parsing.
        if (rspStr.contains("ErrMsg")) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), "", rspStr);
        } else {
            String res = MsgParser.getReceMsg(rspStr, logger);
            parsePay(paymentInfos, res, logger);
        }
    }

    public void parsePay(PaymentInfo[] paymentInfos, String res, EBGLogger logger) throws EBServiceException {
        BankResponse response = MsgParser.getResponse(res, logger);
        // equalsIgnoreCase with a null code returns false, so a missing code also throws here
        // instead of setting a state.
        if (!"SUC0000".equalsIgnoreCase(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常%s", "PayParser_1", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseMessage()));
        }
        //body解析
        JSONObject request = JSONObject.parseObject(res);//报文转json
        // Only WATANFLWZ1 is null-checked; if the response or body object is missing, the next
        // lines throw NullPointerException.
        JSONObject resp = request.getJSONObject("response"); //获取报文中的response字段
        JSONObject body = resp.getJSONObject("body");
        JSONArray array = body.getJSONArray("WATANFLWZ1");
        if (array != null && array.size() > 0) {
            //钱包充值经办    TOWALLETOPERATE
            JSONObject payItem = array.getJSONObject(0);
            String status = payItem.getString("status");
            String appNbr = payItem.getString("appNbr");//银行返回业务申请号
            // 设置系统信息
            PaymentInfoSysFiled.set(paymentInfos, "appNbr", appNbr);
            // These five codes give FAIL; the entry's errmsg becomes the detail and the status the
            // code.
            if ("R1".equalsIgnoreCase(status) || "F1".equalsIgnoreCase(status) || "C1".equalsIgnoreCase(status)
                    || "T1".equalsIgnoreCase(status) || "E1".equalsIgnoreCase(status)) {
                String errTxt = payItem.getString("errmsg"); //ErrMsg
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "PayParser_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, errTxt);
            } else if ("S1".equalsIgnoreCase(status)) {
                // Success keeps the status as the code and the head message as the detail.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "PayParser_3", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, response.getResponseMessage());
            } else {
                // Unrecognised or missing status is treated as pending, using the head code and
                // message.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "PayParser_4", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseCode(), response.getResponseMessage());
            }
        } else {
            // Without a result entry the outcome stays UNKNOWN and the whole reply is kept as the
            // detail.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知", "PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), ResManager.loadKDString("交易状态未知", "PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), res);
        }
    }

}
