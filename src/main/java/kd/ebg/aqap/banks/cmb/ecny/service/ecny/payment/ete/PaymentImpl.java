/*
 * Connects the wallet transfer to the payment framework. doBiz packs the request with PayPacker,
 * posts it through PostUtil.sendMsgForPay, and lets PayParser set each payment's state. It then
 * returns the request's payments wrapped in an EBBankPayResponse. The batch size of 1 matches the
 * packer's single-payment rule, and PaymentQueryImpl is named as the default query class.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * 电子钱包转账经办 TRANSFEROPERATE
 *
 */

public class PaymentImpl extends AbstractPayImpl implements IPay {

    //开发者
    public String getDeveloper() {
        return ResManager.loadKDString("李明", "PaymentImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    public String getBizCode() {
        // This must match the code PayPacker writes into the request head.
        return "TRANSFEROPERATE";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("钱包转账经办", "PaymentImpl_5", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    /**
     * Packer and parser hold no fields, so one instance of each is reused for every call on this
     * object.
     */
    private PayPacker payPacker = new PayPacker();
    private PayParser payParser = new PayParser();


    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String rsqt;
        EBBankPayResponse response = null;
        // Failures at this stage, such as passing more than one payment, become pay-fail
        // exceptions carrying the cause's message; nothing has been posted yet.
        try {
            rsqt = pack(request);
        } catch (Exception ex) {
            throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("付款请求连接银行前异常:%s", "PaymentImpl_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), ex.getMessage()), ex);
        }
        // Anything thrown from here on, whether from the post or from parsing (including the
        // non-SUC0000 exception), is recorded through setThrowableAfterSend, keeping it apart from
        // failures before sending.
        try {
            /* 对相应报文进行解析，赋值ewrrorCode等信息字段 */
            String rspStr = PostUtil.sendMsgForPay(rsqt);
            response = parse(request, rspStr);
        } catch (Throwable throwable) {
            EBContext.getContext().setThrowableAfterSend(throwable);
            EBExceiptionUtil.serviceException(throwable);
        }
        return response;
    }

    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        String rsqt = payPacker.packPay(paymentInfos);
        return rsqt;
    }

    /**
     * 单笔交易
     */
    public int getBatchSize() {
        // Kept at 1 to agree with PayPacker, which rejects more than one payment.
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return PaymentQueryImpl.class;
    }

    /**
     * The parser changes the state of the request's own PaymentInfo objects, and the response then
     * wraps that same list.
     */
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String s) {
        payParser.parsePay(bankPayRequest.getPaymentInfoAsArray(), s);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());

    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

}
