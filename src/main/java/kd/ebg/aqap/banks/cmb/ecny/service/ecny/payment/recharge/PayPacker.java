/*
 * Builds the bank request for one wallet top-up (TOWALLETOPERATE) from the first PaymentInfo. It
 * uses the same shape as the transfer request: a single item in a WATANOPRX1 array, a head with a
 * fresh sequence, and MsgPacker for the final string. Here the payee account goes in accountNbr
 * and the remark in remarkTextClient. Three counterparty fields are added only for cross-bank
 * payments.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * 钱包充值经办 TOWALLETOPERATE
 * 将请求参数拼接成符合银行报文的格式
 *
 */
class PayPacker {

    public String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {

        // Only index 0 is packed, so several payments are refused; an empty array gets past this
        // check and then fails on paymentInfos[0] with an index error.
        if (paymentInfos.length > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行企银钱包转账经办TRANSFEROPERATE仅支持单笔交易", "PayPacker_0", "ebg-aqap-banks-cmb-ecny", new Object[0]));
        }

        EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);
        // The business mode and clientId both come from the payer wallet ID (accNo) through
        // EcnyUtil.
        String busMod = EcnyUtil.getN70020Mod(paymentInfos[0].getAccNo());
        //body 报文封装
        JSONObject body = new JSONObject();
        JSONObject payItem = new JSONObject();
        payItem.put("busmod", busMod); // 业务模式
        payItem.put("walletId", paymentInfos[0].getAccNo()); //钱包ID
        //根据钱包ID获取绑定的clientID
        payItem.put("clientId", EcnyUtil.getCilentId(paymentInfos[0].getAccNo()));

        // is2SameBank decides both this flag and whether the cross-bank fields below are sent.
        if (paymentInfos[0].is2SameBank()) {
            payItem.put("bankFlag", "Y");//行内同行
        } else {
            payItem.put("bankFlag", "N");//跨行他行
        }
        //业务参考号
        payItem.put("referenceNbr", PaymentUtil.getBankDetailSeqId(paymentInfos[0]));
        // The string form of getAmount() is sent; a null amount throws NullPointerException before
        // the request is built.
        payItem.put("transAmount", paymentInfos[0].getAmount().toString());
        payItem.put("currencyNbr", "10"); //货币代号
        payItem.put("accountNbr", paymentInfos[0].getIncomeAccNo());//收款账号
        payItem.put("remarkTextClient", paymentInfos[0].getExplanation());
        //跨行时上送
        if (!paymentInfos[0].is2SameBank()) {
            payItem.put("transPurpose", "TP99");
            payItem.put("counterpartyAcctName", paymentInfos[0].getIncomeAccName());
            payItem.put("counterpartyBankID", paymentInfos[0].getIncomeCnaps());
        }
        JSONArray array = new JSONArray();
        array.add(payItem);
        //body加入WATANOPRX1
        body.put("WATANOPRX1", array);

        String bizCode = "TOWALLETOPERATE";
        // Each call draws a new sequence for the head, independent of the referenceNbr.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);

        return MsgPacker.getSendMsg(request, logger, bizCode);
    }

}
