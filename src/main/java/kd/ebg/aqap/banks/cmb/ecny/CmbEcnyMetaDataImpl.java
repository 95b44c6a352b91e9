/*
 * Describes one bank connector to the platform. metaDataInit sets the bank's identity and a
 * concurrency count taken from a system property. getBankFrontConfig, getBankLoginBanksConfig and
 * getBankLoginConfig build the configuration fields users fill in; the last one swaps the
 * template's PGP-typed fields for this bank's cipher choice and two key-upload fields. The
 * CLOUD_TYPE keys from BankBusinessConfig feed both the cloud-mode selector and the visibility
 * rule on the cipher fields. The remaining methods register service classes, function items and
 * the field rules used to recognise duplicate transaction details.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.biz.BizName;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyFunItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.model.bank.ShowByFieldAndVal;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.string.StringUtils;

public class CmbEcnyMetaDataImpl extends OPAMetaDataTemplate {

    //SM 国密 AES
    public static final String signType =  "sign_type";

    public static final String SIGN_TYPE_SM = "SM";

    public static final String SIGN_TYPE_AES = "AES";

    /**
     * Names of the two upload fields. Their descriptions say the file expected in each depends on
     * the sign_type value.
     */
    public static final String aesKey = "aes_key";

    public static final String rsaKey = "rsa_key";
    //用户名
    public static final String LGNNAM = "lgnnam";

    @Override
    public void metaDataInit() {
        // The bank name and the description below both use resource key CmbEcnyMetaDataImpl_0, so
        // they always show the same text.
        setBankName(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]));
        setBankVersionID("CMB_ECNY");
        setBankShortName("CMB");
        setBankVersionName(ResManager.loadKDString("招商银行开放平台版", "CmbEcnyMetaDataImpl_1", "ebg-aqap-banks-cmb-ecny", new Object[0]));
        setDescription(ResManager.loadKDString("招商银行", "CmbEcnyMetaDataImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]));
        // An empty list is set here, so no key names are declared for this bank.
        setKeyNames(Lists.newArrayList());
        // The count comes from a JVM property, e.g. -DCMB_ECNY_concurrentCount=5 gives 5. If the
        // property is absent, empty or not an integer (e.g. "abc"), the exception is swallowed and
        // 0 is passed on.
        String dLockNum = "CMB_ECNY_concurrentCount";
        int concurrentCount = 0;
        try {
            String dm = System.getProperty(dLockNum);
            if(!StringUtils.isEmpty(dm)) {
                concurrentCount = Integer.parseInt(dm);
            }
        }catch (Exception e){ }
        setConcurrentCount(concurrentCount);
    }

    @Override
    public void baseConfigInit() {

    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        String host;
        int port;
        String exchangeProtocol;
        // Only the exact value "prod" picks the production gateway on 443 over HTTPS. Any other
        // value, or no property, picks the test host on port 80 over HTTP. These three values
        // become the defaults of the ip, exchangePort and exchangeProtocol fields.
        if("prod".equals(System.getProperty("ebg.server.env"))) {
            //生产环境
            host = "cdc.cmbchina.com";
            port = 443;
            exchangeProtocol = "HTTPS";
        }else{
            //测试环境
            host = "cdctest.cmburl.cn";
            port = 80;
            exchangeProtocol = "HTTP";
        }
        // The gateway field defaults to the host chosen above. Its descriptions cover both the
        // cloud modes and the front-machine mode.
        BankLoginConfig ipBankLoginConfig = BankLoginConfigUtil.getMlBankLoginConfig("ip", new MultiLangEnumBridge("服务网关地址", "CmbEcnyMetaDataImpl_29", "ebg-aqap-banks-cmb-ecny"), null, host, false, false);
        ipBankLoginConfig.setMlDescs(Arrays.asList(
                new MultiLangEnumBridge("标准模式云直连/SAAS模式云直连：生产环境为cdc.cmbchina.com，测试环境为cdctest.cmburl.cn；", "CmbEcnyMetaDataImpl_30", "ebg-aqap-banks-cmb-ecny"),
                new MultiLangEnumBridge("有前置机模式云直连：安装前置机的服务器IP地址；", "CmbEcnyMetaDataImpl_31", "ebg-aqap-banks-cmb-ecny")));

        // The port is entered as an integer limited to the range 0 to 65535. Its default is the
        // environment-dependent port as a string.
        BankLoginConfig portBankLoginConfig = BankLoginConfigUtil.getMlBankLoginConfig("exchangePort", new MultiLangEnumBridge("端口号", "CmbEcnyMetaDataImpl_32", "ebg-aqap-banks-cmb-ecny"), null, String.valueOf(port), false, false)
                .set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0).set2MaxValueNum(65535);
        portBankLoginConfig.setMlDescs(Arrays.asList(
                new MultiLangEnumBridge("标准模式云直连/SAAS模式云直连：生产环境为443，测试环境为80；", "CmbEcnyMetaDataImpl_33", "ebg-aqap-banks-cmb-ecny"),
                new MultiLangEnumBridge("有前置机模式云直连：前置机开放的服务端口号；", "CmbEcnyMetaDataImpl_34", "ebg-aqap-banks-cmb-ecny")));
        // List order is field order. CLOUD_TYPE comes first and offers the S, N and Y keys from
        // BankBusinessConfig, which getBankPGPConfig later compares against.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("CLOUD_TYPE",
                        new MultiLangEnumBridge("招商云直联模式", "CmbEcnyMetaDataImpl_8", "ebg-aqap-banks-cmb-ecny"),
                        new MultiLangEnumBridge("以客户在银行开通的模式为准，标准模式云直联仅支持无前置机版本，如需切换模式，请到[银行参数配置]->[基础参数]->[招商云直联模式]修改", "CmbEcnyMetaDataImpl_9", "ebg-aqap-banks-cmb-ecny"),
                        Arrays.asList(BankBusinessConfig.CLOUD_TYPE_KEY_S, BankBusinessConfig.CLOUD_TYPE_KEY_N, BankBusinessConfig.CLOUD_TYPE_KEY_Y), "", true, true, false)
                ,
                //招商云直连模式服务网关地址
                ipBankLoginConfig,
                //端口号
                portBankLoginConfig,
                //URI路径
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeUri", new MultiLangEnumBridge("URI路径", "CmbEcnyMetaDataImpl_35", "ebg-aqap-banks-cmb-ecny"), new MultiLangEnumBridge("固定为/cdcserver/api/v2", "CmbEcnyMetaDataImpl_36", "ebg-aqap-banks-cmb-ecny"), "/cdcserver/api/v2", false, true),
                //通讯协议
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol", new MultiLangEnumBridge("通讯协议", "CmbEcnyMetaDataImpl_37", "ebg-aqap-banks-cmb-ecny"), new MultiLangEnumBridge("生产环境选择HTTPS，测试环境选择HTTP", "CmbEcnyMetaDataImpl_38", "ebg-aqap-banks-cmb-ecny"), Arrays.asList(new MultiLangEnumBridge("HTTPS", "", ""), new MultiLangEnumBridge("HTTP", "", "")), exchangeProtocol, false, false, false),
                //超时时间
                BankLoginConfigUtil.getMlBankLoginConfig("timeout", new MultiLangEnumBridge("超时设置(单位：分钟)", "CmbEcnyMetaDataImpl_39", "ebg-aqap-banks-cmb-ecny"), "3").set2InputType(ConfigInputType.INTEGER.getInputType()).set2MinValueNum(0),
                //字符集
                BankLoginConfigUtil.getMlBankLoginConfig("charset", new MultiLangEnumBridge("字符集", "CmbEcnyMetaDataImpl_40", "ebg-aqap-banks-cmb-ecny"), "UTF-8").set2ReadOnly()
        );
    }


    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        return Lists.newArrayList(
                //UID
                BankLoginConfigUtil.getMlBankLoginConfig(LGNNAM , new MultiLangEnumBridge("用户名", "CmbEcnyMetaDataImpl_41", "ebg-aqap-banks-cmb-ecny") ,  new MultiLangEnumBridge("UID,一般为N开头", "CmbEcnyMetaDataImpl_42", "ebg-aqap-banks-cmb-ecny"), "" , false,false)
        );
    }


    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Starts from the template's fields and removes every entry typed PGP_CONFIG. The stream
        // collects into a new list, so the later addAll changes that copy and not the list
        // returned by super.
        List<BankLoginConfig> loginConfigs= super.getBankLoginConfig();
        //过滤掉模板的加解密相关配置项
        loginConfigs=loginConfigs.stream()
                .filter(l-> !MetaDataConfigType.PGP_CONFIG.getName().equals(l.getType()))
                .collect(Collectors.toList());

        //添加自定义的加解密相关配置项
        List<BankLoginConfig> configs=getBankPGPConfig().stream().map(b->{
            // Each custom field is re-typed as PGP_CONFIG, so it takes the category of the
            // template entries it replaces.
            b.setType(MetaDataConfigType.PGP_CONFIG.getName());
            return b;
        }).collect(Collectors.toList());
        loginConfigs.addAll(configs);
        return loginConfigs;
    }

    /**
     * 加解密相关配置项
     * @return
     */
    private List<BankLoginConfig> getBankPGPConfig() {

        // Condition on field CLOUD_TYPE whose value is the Y key with a "!" prefix. The same
        // object is attached to all three fields below, so they share one display condition.
        ShowByFieldAndVal showByFieldAndVal=new ShowByFieldAndVal("CLOUD_TYPE",String.format("!%s",BankBusinessConfig.CLOUD_TYPE_KEY_Y));
        // Labels and stored values pair up by position: "国密(SM)" stores SM and "AES" stores AES.
        // The default is SM.
        BankLoginConfig signTypeConfig= BankLoginConfigUtil.getMlBankLoginConfig(signType,
        new MultiLangEnumBridge("加解密算法", "CmbEcnyMetaDataImpl_43", "ebg-aqap-banks-cmb-ecny"),
                new MultiLangEnumBridge("存量客户可继续使用AES，新客户使用国密。如不清楚当前属于哪种算法，可咨询银行方。", "CmbEcnyMetaDataImpl_44", "ebg-aqap-banks-cmb-ecny"),
                Arrays.asList(new MultiLangEnumBridge("国密(SM)", "CmbEcnyMetaDataImpl_45", "ebg-aqap-banks-cmb-ecny"), new MultiLangEnumBridge("AES", "", "")),
                Arrays.asList(SIGN_TYPE_SM, SIGN_TYPE_AES),
                SIGN_TYPE_SM,  false,
                false,  false);
        signTypeConfig.setShowByFieldAndVal(showByFieldAndVal);
        // Both key fields are built with an empty default and the "upload" argument. Per its
        // description, this one takes an SM4 key file under SM or an AES key file under AES.
        BankLoginConfig aes=BankLoginConfigUtil.getMlBankLoginConfig(aesKey, new MultiLangEnumBridge("用户对称密钥文件", "CmbEcnyMetaDataImpl_46", "ebg-aqap-banks-cmb-ecny"),
                 "", false, false, "upload");
        aes.setMlDesc(
                new MultiLangEnumBridge("加解密算法如果为国密(SM)，请上传SM4密钥文件；如果为AES，请上传AES密钥文件。客户自己保存，用户报文加密、解密使用，请妥善保管，防止泄露。", "CmbEcnyMetaDataImpl_47", "ebg-aqap-banks-cmb-ecny")
        );
        aes.setShowByFieldAndVal(showByFieldAndVal);

        // This field takes the SM private key under SM or an RSA private key under AES, for
        // signing and verification.
        BankLoginConfig rsa=BankLoginConfigUtil.getMlBankLoginConfig(rsaKey,new MultiLangEnumBridge("用户私钥文件", "CmbEcnyMetaDataImpl_48", "ebg-aqap-banks-cmb-ecny"),
                 "", false, false, "upload");
        rsa.setMlDesc(
                new MultiLangEnumBridge("加解密算法如果为国密(SM)，请上传SM私钥文件；如果为AES，请上传RSA私钥文件。客户自己保存，用户报文签名、验签时使用，请妥善保管，防止泄露。", "CmbEcnyMetaDataImpl_49", "ebg-aqap-banks-cmb-ecny")
        );
        rsa.setShowByFieldAndVal(showByFieldAndVal);

        return Lists.newArrayList(
                signTypeConfig,
                aes,
                rsa
        );
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Three of these classes share the simple name PaymentImpl in different packages, so fully
        // qualified names are needed to tell them apart.
        return Lists.newArrayList(
                kd.ebg.aqap.banks.cmb.ecny.service.payment.PretreatmentImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.balance.TodayBalanceImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.ete.PaymentImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.recharge.PaymentImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.withdrawal.PaymentImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.PaymentQueryImpl.class
                , kd.ebg.aqap.banks.cmb.ecny.service.ecny.detail.DetailImpl.class
        );
    }
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty lists here and in getDetailSeqIDClasses mean this bank registers no batch or
        // detail sequence-ID creators of its own.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }


    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is created on every call.
        return new BankBusinessConfig();
    }

    @Override
    public List<BankPropertyFunItem> getBankPropertyFunItems() {
        // Two function items, keyed by the BizName constants DETAIL and BALANCE, each carrying the
        // bank's interface code in funStr.
        return Lists.newArrayList(
                BankPropertyFunItem.builder().key(BizName.DETAIL.name())
                        .name(ResManager.loadKDString("查询交易明细", "CmbEcnyMetaDataImpl_25", "ebg-aqap-banks-cmb-ecny", new Object[0]))
                        .desc(ResManager.loadKDString("交易明细相关的接口，包括历史明细，当日明细", "CmbEcnyMetaDataImpl_26", "ebg-aqap-banks-cmb-ecny", new Object[0]))
                        .funStr("DCTRSINF").build(),
                BankPropertyFunItem.builder().key(BizName.BALANCE.name())
                        .name(ResManager.loadKDString("查询余额", "CmbEcnyMetaDataImpl_27", "ebg-aqap-banks-cmb-ecny", new Object[0]))
                        .desc(ResManager.loadKDString("实时余额接口", "CmbEcnyMetaDataImpl_28", "ebg-aqap-banks-cmb-ecny", new Object[0]))
                        .funStr("NTQACINF").build()
        );

    }

    @Override
    public boolean showInJdy() {
        // Returns false unconditionally.
        return false;
    }

    /**
     * 1.银行方对于返回的明细的唯一性标识的请求在 getDetailUniqueRule方法返回
     * 2.同时兼容多种银行版本唯一性对应标志，使用Map结果，key为银行版本模板名称，value为对应唯一性标志对象，其中"default"为默认
     * 3.若银行版本无需兼容，可只使用默认"default"
     * @return 返回银行版本和对应的明细唯一性标志
     */
    @Override
    public Map<String,Map<String,String>> getDetailNoRule() {
        // Only the "default" entry is filled. Five field names map to themselves, while serialNo
        // maps to the bank's refnbr field.
        Map<String,Map<String,String>> result = Maps.newHashMapWithExpectedSize(16);
        Map<String,String> ruleMap = Maps.newHashMapWithExpectedSize(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "oppAccNo");
        ruleMap.put("transDate","transDate");
        ruleMap.put("Amount","Amount");
        ruleMap.put("cdFlag","cdFlag");
        ruleMap.put("serialNo", "refnbr");
        result.put("default",ruleMap);
        return result;
    }

    /**
     * 返回需要的明细的字段和字段对应的处理类型
     * @return 返回明细的字段和字段对应的处理类型
     */
    @Override
    public Map<String,String> getDetailUniqueRule() {
        // LinkedHashMap keeps the insertion order accNo, etydat, refnbr for callers that iterate
        // it. All three are typed STRING, and the date appears here as etydat rather than
        // transDate as in getDetailNoRule.
        Map<String,String> result = new LinkedHashMap<>(16);
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        //交易日期
        result.put("etydat",DetailUniqueTypeEnum.STRING.getType());
        //银行明细流水号（交易参考号）
        result.put("refnbr",DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

}
