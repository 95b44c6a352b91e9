/*
 * Resolves two per-account settings for digital-wallet requests, the core client number and the
 * N70020 business mode. Each is read first from account configuration and, only if that is blank,
 * fetched from the bank. A fetched value is rejected when it is empty or holds several
 * comma-separated entries; otherwise it is saved to the account's properties, so later calls take
 * the configured branch. Both methods follow the same flow and differ only in the lookup, the bank
 * query and the property key.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.BusModUtil;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class EcnyUtil {
    private static final EBGLogger logger = EBGLogger.getInstance()
            .getLogger(EcnyUtil.class);
    /**
     * The account number is the configuration key; a configured non-empty value is returned as is,
     * without contacting the bank.
     */
    public static String getCilentId(String acccno) {
        String busMod = BankBusinessConfig.getcmb_cmp_clientId(acccno);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护数字钱包核心客户号，从银行获取");
            busMod = ClientIdUtil.getBusMod();
            String busModName = ResManager.loadKDString("数字钱包核心客户号", "EcnyUtil_0", "ebg-aqap-banks-cmb-ecny", new Object[0]);
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理",
                        "EcnyUtil_1", "ebg-aqap-banks-cmb-ecny", new Object[0]), busModName));
            }
            // A comma means the bank returned more than one client number, and the user must set
            // one manually in the account's extra properties.
            if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%2$s’",
                        "EcnyUtil_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), busModName, busMod, busModName));
            }
            // Saving under cmb_cmp_clientId lets the next call for this account skip the bank
            // query.
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            objectPropertyService.saveAcntProperties("cmb_cmp_clientId", busMod, acccno);
        }
        return busMod;
    }

    /**
     * Same flow as getCilentId, but the bank query asks for the mode of business code N70020.
     */
    public static String getN70020Mod(String acccno) {
        String busMod = BankBusinessConfig.getN70020Busmod(acccno);
        if (StringUtils.isEmpty(busMod)) {
            logger.info("银企未维护业务模式编号，从银行获取");
            busMod = BusModUtil.getBusMod("N70020");
            String busModName = ResManager.loadKDString("数字钱包业务模式编号", "EcnyUtil_3", "ebg-aqap-banks-cmb-ecny", new Object[0]);
            if (StringUtils.isEmpty(busMod)) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%s为空，请登陆网银或者联系银行处理",
                        "EcnyUtil_1", "ebg-aqap-banks-cmb-ecny", new Object[0]), busModName));
            }
            if (busMod.contains(",")) {
                throw EBExceiptionUtil.payFailException(String.format(ResManager.loadKDString("%1$s有多个%2$s，请于账号附加属性中手动配置唯一的‘%2$s’",
                        "EcnyUtil_2", "ebg-aqap-banks-cmb-ecny", new Object[0]), busModName, busMod, busModName));
            }
            ObjectPropertyService objectPropertyService = SpringContextUtil.getBean(ObjectPropertyService.class);
            // Saved under cmb_cmp_N70020_busmod, the key this account's next lookup will find.
            objectPropertyService.saveAcntProperties("cmb_cmp_N70020_busmod", busMod, acccno);
        }
        return busMod;
    }
}
