/*
 * Carries out one wallet-to-bank withdrawal as a payment implementation. doBiz packs the request
 * with PayPacker, sends it with PostUtil.sendMsgForPay, and lets PayParser set the payment states.
 * The batch size of one matches the packer, which refuses more than one payment. Failures are
 * split by timing: errors while packing become pay-fail exceptions, and errors during sending or
 * parsing are recorded in the context.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal;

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

public class PaymentImpl extends AbstractPayImpl implements IPay {
    @Override
    public String getDeveloper() {
        return ResManager.loadKDString("李明", "PaymentImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    @Override
    public String getBizCode() {
        return "TOACCOUNTOPERATE";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("存银行(兑回)经办", "PaymentImpl_4", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    /**
     * One packer and one parser serve every call on this instance. Neither declares fields of its
     * own, so sharing them carries no per-request state.
     */
    private PayPacker payPacker = new PayPacker();
    private PayParser payParser = new PayParser();

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        String rsqt;
        try {
            // Nothing has been sent at this point, so a failure is wrapped as a pay-fail exception
            // that carries the cause's message.
            rsqt = pack(request);
        } catch (Exception ex) {
            throw EBExceiptionUtil.payFailException(
                    String.format(ResManager.loadKDString("付款请求连接银行前异常:%s", "PaymentImpl_2", "ebg-aqap-banks-cmb-ecny", new Object[0]),
                            ex.getMessage()), ex);
        }
        EBBankPayResponse response = null;
        try {
            // From here the request may have reached the bank. Any Throwable, including a
            // non-SUC0000 code thrown by the parser, is stored with setThrowableAfterSend instead
            // of being wrapped like a packing error.
            String rspStr = PostUtil.sendMsgForPay(rsqt);
            response = parse(request, rspStr);
        } catch (Throwable t) {
            //为了捕获银行返回的异常报错，不做判断直接设置
            EBContext.getContext().setThrowableAfterSend(t);
            EBExceiptionUtil.serviceException(t);
        }
        return response;
    }

    public String pack(BankPayRequest bankPayRequest) {
        PaymentInfo [] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        String rsqt = payPacker.packPay(paymentInfos);
        return rsqt;
    }

    @Override
    public int getBatchSize() {
        // Must stay 1, because PayPacker.packPay throws for more than one payment.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // Status queries for these payments use the PaymentQueryImpl from the shared ecny payment
        // package.
        return PaymentQueryImpl.class;
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // parsePay changes the state of the request's own payment objects, and the response wraps
        // those same payments.
        payParser.parsePay(bankPayRequest.getPaymentInfoAsArray(), rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    /**
     * 判断哪些交易需要走该实现类
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }
}
