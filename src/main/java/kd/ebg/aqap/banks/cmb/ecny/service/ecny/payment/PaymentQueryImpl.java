/*
 * Queries the bank status of one e-CNY wallet payment by its reference. doBiz packs the query with
 * QueryPayPacker, posts it through PostUtil and hands the reply to QueryPayParser, which records
 * the outcome on the request's payments.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class PaymentQueryImpl extends AbstractQueryPayImpl implements IQueryPay {
    private QueryPayPacker queryPayPacker = new QueryPayPacker();
    private QueryPayParser queryPayParser = new QueryPayParser();

    @Override
    public int getBatchSize() {
        // One payment per request, because the packer and the parser only read the first entry.
        return 1;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return queryPayPacker.packQueryPay(bankPayRequest.getPaymentInfoAsArray());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // The parser returns nothing and records state on the payment array it receives; the
        // response wraps the request's payment list.
        queryPayParser.parseQueryPay(bankPayRequest.getPaymentInfoAsArray(), rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        try {
            String rqstStr = pack(request);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return parse(request, rspStr);
        } catch (Exception e) {
            // Any pack, send or parse failure, including a non-success bank code, is rethrown as a
            // service exception.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "TRANSFLOWBYRE";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包交易经办根据业务参考号查询", "PaymentQueryImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }
}
