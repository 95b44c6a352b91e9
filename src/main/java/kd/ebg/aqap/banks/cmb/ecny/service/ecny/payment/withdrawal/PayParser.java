/*
 * Turns the bank's reply to the withdrawal operation into payment states on every PaymentInfo
 * passed in. The two-argument parsePay screens out error replies and decodes the rest through
 * MsgParser. It hands the decoded text to the three-argument overload, which checks the response
 * code and maps the status of the first returned item. States are written through
 * EBGBusinessUtils.setPaymentState, and the bank's application number is stored as a system field
 * before the state is chosen.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal;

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

public class PayParser {
    /**
     * 解析数币存银行(兑回)-经办TOACCOUNTOPERATE回执报文
     */
    public void parsePay(PaymentInfo[] paymentInfos, String rspStr) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayParser.class);
        // This is a plain substring test on the raw reply. Any reply containing ErrMsg anywhere is
        // marked UNKNOWN without being decoded and without its response code being read.
        if (rspStr.contains("ErrMsg")) {//报错和异常时的应答，交易状态未知
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知","PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), "", rspStr);
        } else {
            //处理响应报文
            String res = MsgParser.getReceMsg(rspStr, logger);
            parsePay(paymentInfos, res, logger);
        }
    }

    /**
     * Expects text already decoded by MsgParser.getReceMsg. A response code other than SUC0000
     * (compared ignoring case) is thrown as a service exception, and the payment states are left
     * untouched.
     */
    public void parsePay(PaymentInfo[] paymentInfos, String res, EBGLogger logger) throws EBServiceException {
        //获得应答信息
        BankResponse response = MsgParser.getResponse(res, logger);
        final String sucessCode = "SUC0000";
        //应答码不为SUC0000时抛出异常
        if (!sucessCode.equalsIgnoreCase(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常%s","PayParser_1", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseMessage()));
        }
        //处理经办的回执报文
        JSONObject request = JSONObject.parseObject(res);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray array = body.getJSONArray("WATANFLWZ1");
        if (array != null && array.size() > 0) {
            JSONObject payItem = array.getJSONObject(0);
            String status = payItem.getString("status");//交易状态
            String appNbr = payItem.getString("appNbr");
            // appNbr is stored before the status is examined, so the payments keep it whichever
            // state they end in.
            PaymentInfoSysFiled.set(paymentInfos, "appNbr", appNbr);
            // R1, F1, C1, T1 and E1 all count as failure, with the item's errmsg as detail; for
            // example, status T1 gives FAIL with code T1. S1 gives success. Anything else is
            // treated as still processing, including a missing status, because
            // equalsIgnoreCase(null) is false.
            if ("R1".equalsIgnoreCase(status)
                    || "F1".equalsIgnoreCase(status)
                    || "C1".equalsIgnoreCase(status)
                    || "T1".equalsIgnoreCase(status)
                    || "E1".equalsIgnoreCase(status)) {
                String errTxt = payItem.getString("errmsg");//交易状态说明
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败","PayParser_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, errTxt);
            } else if ("S1".equalsIgnoreCase(status)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, ResManager.loadKDString("交易成功","PayParser_3", "ebg-aqap-banks-cmb-ecny", new Object[0]), status, response.getResponseMessage());
            } else {
                // The processing state records the overall response code and message, not the item
                // status.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "PayParser_4", "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseCode(), response.getResponseMessage());
            }
        } else {
            // A SUC0000 reply without any WATANFLWZ1 item leaves the outcome open. The state
            // becomes UNKNOWN and the whole decoded reply is kept as detail.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易状态未知","PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]),ResManager.loadKDString("交易状态未知","PayParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]),res);
        }

    }
}
