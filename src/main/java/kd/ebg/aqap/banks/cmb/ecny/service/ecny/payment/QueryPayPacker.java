/*
 * Builds one query item from the first payment's account number and reference and wraps it as a
 * one-element array under body key WATANREFX1. It then adds a head carrying the TRANSFLOWBYRE code
 * and a new sequence and returns MsgPacker's sendable text.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Builds the TRANSFLOWBYRE status query (body WATANREFX1) for a single payment. Only
 * paymentInfos[0] is read, which matches the batch size of 1, and an empty array throws.
 */
class QueryPayPacker {
    public String packQueryPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(QueryPayPacker.class);
        String busMod = EcnyUtil.getN70020Mod(paymentInfos[0].getAccNo());
        JSONObject queryItem = new JSONObject();
        // walletId, clientId and busmod are all derived from the same account number, so the
        // payment's account determines every routing field.
        queryItem.put("referenceNbr", PaymentUtil.getBankDetailSeqId(paymentInfos[0]));
        queryItem.put("walletId", paymentInfos[0].getAccNo());
        queryItem.put("clientId", EcnyUtil.getCilentId(paymentInfos[0].getAccNo()));
        queryItem.put("busmod", busMod);
        JSONObject body = new JSONObject();
        JSONArray array = new JSONArray();
        array.add(queryItem);
        body.put("WATANREFX1", array);
        String bizCode = "TRANSFLOWBYRE";
        // A sequence is generated on every call, so each repeated status query for the same
        // payment carries a freshly generated head sequence.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }
}
