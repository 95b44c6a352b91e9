/*
 * Builds the bank request that moves funds from a digital-currency wallet back to a bank account
 * (TOACCOUNTOPERATE), for exactly one payment. packPay fills one item from the PaymentInfo and
 * wraps it in an array in the body. It then adds a head with a fresh sequence and passes the
 * combined JSON to MsgPacker, which produces the string that is sent. Getting the reference number
 * through PaymentUtil also writes the prefixed value back to the payment as its bank reference ID.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal;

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

class PayPacker {
    /**
     * 拼接数币存银行(兑回)-经办TOACCOUNTOPERATE的报文
     */
    public String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        // Only arrays with more than one payment are rejected here. An empty array passes this
        // check and then fails at paymentInfos[0] with ArrayIndexOutOfBoundsException.
        if (paymentInfos.length > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("招行企银钱包转账经办TRANSFEROPERATE仅支持单笔交易", "PayPacker_0", "ebg-aqap-banks-cmb-ecny",new Object[0]));
        }
        EBGLogger logger = EBGLogger.getInstance().getLogger(PayPacker.class);
        // The paying wallet number drives three fields: it picks the business mode, it is sent as
        // walletId, and it is used to look up the client number.
        String busMod = EcnyUtil.getN70020Mod(paymentInfos[0].getAccNo());
        //拼接BODY体 组装JSON的BODY
        JSONObject body = new JSONObject();
        JSONObject payItem = new JSONObject();
            payItem.put("busmod", busMod);//业务模式
            payItem.put("walletId", paymentInfos[0].getAccNo());//数字钱包号
            payItem.put("clientId", EcnyUtil.getCilentId(paymentInfos[0].getAccNo()));//客户号
            // Same-bank payments send bankFlag Y and only the common fields. Any other payment
            // sends N, plus the channel code and the two counterparty fields added below.
            if (paymentInfos[0].is2SameBank()) {//行内标志
                payItem.put("bankFlag", "Y");
            } else {
                payItem.put("bankFlag", "N");
            }
            // Besides returning the reference, this call stores it on the payment as its bank
            // reference ID, so the payment carries the same value that goes to the bank.
            payItem.put("referenceNbr", PaymentUtil.getBankDetailSeqId(paymentInfos[0]));//交易流水号
            payItem.put("transAmount", paymentInfos[0].getAmount().toString());//交易金额
            payItem.put("currencyNbr", "10");//币种
            payItem.put("accountNbr", paymentInfos[0].getIncomeAccNo());//存款账户账号
            payItem.put("remarkTextClient", paymentInfos[0].getExplanation());//备注
            if (!paymentInfos[0].is2SameBank()){
                payItem.put("transactionSource", "TF99");//交易渠道代码 转账：TF99
                payItem.put("counterpartyAcctName", paymentInfos[0].getIncomeAccName());//对方账户名称
                payItem.put("counterpartyBankID", paymentInfos[0].getIncomeCnaps());//对方银行行号
            }
            // The single item is sent as a one-element array under WATANOPRX1.
            JSONArray array = new JSONArray();
            array.add(payItem);
        body.put("WATANOPRX1", array);

        //拼接HEAD体 组装JSON的HEAD
        String bizCode = "TOACCOUNTOPERATE";
        // Each call generates a new head sequence, so packing the same payment again gives a
        // different head, while referenceNbr stays tied to the payment's detail sequence ID.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        //拼接整体报文
        JSONObject request = JsonUtil.getrequest(head, body);
        //获得发送给银行的报文
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }
}
