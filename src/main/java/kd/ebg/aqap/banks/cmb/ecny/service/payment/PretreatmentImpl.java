/*
 * Routes each payment to one of three wallet payment implementations. appendData runs an empty
 * pretreatment step, then getBusiImplInfo chooses the implementation class from phrases in the
 * payment's explanation. getBusiImplInfo also builds a package key from the paying account number,
 * and appendData copies the chosen names and the key onto the PaymentInfo. A payment whose
 * explanation contains none of the phrases is rejected with a service exception.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Description: 决定付款业务实现类
 */
public class PretreatmentImpl implements IPretreat {
    @Override
    public void appendData(PaymentInfo paymentInfo) {
        // This step currently changes nothing, so routing sees the payment exactly as received.
        pretreatPaymentInfo(paymentInfo);
        BusiImplInfo busiImplInfo = getBusiImplInfo(paymentInfo);
        paymentInfo.setImplClassName(busiImplInfo.getImplName());
        // getBusiImplInfo never sets a query implementation name, so this copies whatever the
        // newly created BusiImplInfo holds.
        paymentInfo.setQueryImplClassName(busiImplInfo.getQueryImplName());
        paymentInfo.setPackageKey(busiImplInfo.getPackageKey());
    }

    /**
     * 对付款请求的字段做预处理，目前无需处理
     *
     * @param paymentInfo 每一笔付款请求
     */
    private void pretreatPaymentInfo(PaymentInfo paymentInfo) throws EBServiceException {

    }

    @Override
    public String getDeveloper() {
        return ResManager.loadKDString("李明", "PretreatmentImpl_1", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("支付分类 招商银行付款路由","PretreatmentImpl_2", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        StringBuilder packageKey = new StringBuilder();
        // The key depends only on the paying account; for example, account 6225 gives accNo=6225;.
        packageKey.append("accNo").append("=").append(paymentInfo.getAccNo());
        packageKey.append(";");
        String desc = paymentInfo.getExplanation();
        // The phrases are tested in order, and the first one found anywhere in the explanation
        // wins. So an explanation containing both the wallet-to-wallet phrase and the
        // deposit-to-bank phrase goes to the ete implementation. The phrases come through
        // ResManager, so matching uses the loaded resource text.
        if(StringUtils.isNotEmpty(desc) && desc.contains(ResManager.loadKDString("数币转数币","PretreatmentImpl_3", "ebg-aqap-banks-cmb-ecny", new Object[0]))){
            busiImplInfo.setImplName(PaymentImpl.class.getName());
        }else if (StringUtils.isNotEmpty(desc) && desc.contains(ResManager.loadKDString("数币充值","PretreatmentImpl_4", "ebg-aqap-banks-cmb-ecny", new Object[0]))){
            busiImplInfo.setImplName(kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge.PaymentImpl.class.getName());
        }else if (StringUtils.isNotEmpty(desc) && desc.contains(ResManager.loadKDString("数币存银行","PretreatmentImpl_5", "ebg-aqap-banks-cmb-ecny", new Object[0]))){
            // Explanations with the deposit-to-bank phrase go to the withdrawal PaymentImpl, whose
            // batch size is one.
            busiImplInfo.setImplName(kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal.PaymentImpl.class.getName());
        }else {
            // A null or empty explanation, or one containing none of the phrases, ends here. The
            // message shows the sub business type, not the explanation that was tested.
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未实现该种业务类型%s, 请检查该业务类型是否正确。", "PretreatmentImpl_6", "ebg-aqap-banks-cmb-ecny", new Object[0]), paymentInfo.getSubBizType()));
        }
        busiImplInfo.setPackageKey(packageKey.toString());
        return busiImplInfo;
    }

    @Override
    public EBBankPayResponse doBiz(BankPayRequest bankPayRequest) {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

}
