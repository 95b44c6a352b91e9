package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * The start: does the host framework's part, and no more. It loads the plug-in's metadata class by
 * name, creates the service classes it names, puts the bank login values and parameters of
 * stubs/host.json into the host context, and runs one job per command:
 * metadata | balance WALLET... | detail WALLET [FROM [TO]] | pay WALLET AMOUNT PAYEE PAYEE_NAME SAME_BANK(Y/N) EXPLANATION [SEQ_ID]
 * | query WALLET SEQ_ID EXPLANATION. The settings file can be named by -Dhost.settings.
 */
public class HostStart {
    private static final String METADATA_CLASS = "kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl";

    public static void main(String[] args) throws Exception {
        OPAMetaDataTemplate metaData = (OPAMetaDataTemplate) Class.forName(METADATA_CLASS).getDeclaredConstructor().newInstance();
        metaData.metaDataInit();
        Map<String, IBankService> services = new LinkedHashMap<>();
        for (Class<? extends IBankService> clazz : metaData.getBizImplClasses()) {
            services.put(clazz.getName(), clazz.getDeclaredConstructor().newInstance());
        }
        JSONObject settings = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("host.settings", "stubs/host.json"))), StandardCharsets.UTF_8));
        List<BankLoginConfig> loginConfigs = new ArrayList<>(metaData.getBankFrontConfig());
        loginConfigs.addAll(metaData.getBankLoginBanksConfig());
        loginConfigs.addAll(metaData.getBankLoginConfig());
        for (BankLoginConfig config : loginConfigs) {
            String value = settings.getJSONObject("login").getString(config.getKey());
            EBContext.getContext().setBankLoginValue(config.getKey(), value != null ? value : config.getDefaultValue());
        }
        ObjectPropertyService properties = SpringContextUtil.getBean(ObjectPropertyService.class);
        settings.getJSONObject("bank").forEach((key, value) -> properties.saveBankProperties(key, String.valueOf(value)));
        JSONObject accounts = settings.getJSONObject("accounts");
        for (String accNo : accounts.keySet()) {
            accounts.getJSONObject(accNo).forEach((key, value) -> properties.saveAcntProperties(key, String.valueOf(value), accNo));
        }
        String job = args.length > 0 ? args[0] : "metadata";
        switch (job) {
            case "metadata":
                System.out.println(metaData.getBankName() + " " + metaData.getBankVersionID() + " " + metaData.getBankVersionName()
                        + ", concurrency " + metaData.getConcurrentCount());
                for (BankLoginConfig config : loginConfigs) {
                    System.out.println("login " + config.getType() + " " + config.getKey() + " = " + config.getDefaultValue()
                            + " -> " + EBContext.getContext().getBankLoginValue(config.getKey()));
                }
                services.keySet().forEach(name -> System.out.println("service " + name));
                for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
                    System.out.println("property " + item.getKey() + " (" + item.getMlName() + ") = " + item.getCurrentValue());
                }
                metaData.getBankPropertyFunItems().forEach(item -> System.out.println("function " + item.getKey() + " " + item.getName() + " " + item.getFunStr()));
                System.out.println("detail no rule " + metaData.getDetailNoRule() + ", unique rule " + metaData.getDetailUniqueRule());
                break;
            case "balance": {
                List<BankAcnt> acnts = new ArrayList<>();
                Arrays.stream(args).skip(1).forEach(accNo -> acnts.add(new BankAcnt(accNo)));
                for (BalanceInfo info : service(services, IBalance.class).balance(new BankBalanceRequest(acnts, "CNY")).getBalances()) {
                    System.out.println(info.getBankAcnt().getAccNo() + " " + (info.getError() != null ? info.getError()
                            : "current " + info.getCurrentBalance() + ", available " + info.getAvailableBalance()));
                }
                break;
            }
            case "detail": {
                LocalDate from = args.length > 2 ? LocalDate.parse(args[2]) : LocalDate.now();
                LocalDate to = args.length > 3 ? LocalDate.parse(args[3]) : from;
                BankDetailRequest request = new BankDetailRequest(new BankAcnt(args[1]), "CNY", from, to);
                List<DetailInfo> details = from.equals(LocalDate.now()) && to.equals(from)
                        ? service(services, IDetail.class).detail(request).getDetails()
                        : service(services, IHisDetail.class).hisDetail(request).getDetails();
                for (DetailInfo detail : details) {
                    System.out.println(detail.getTransTime() + " debit " + detail.getDebitAmount() + " credit " + detail.getCreditAmount()
                            + " balance " + detail.getBalance() + " " + detail.getOppAccNo() + " " + detail.getOppAccName()
                            + " " + detail.getExplanation() + " ref " + detail.getBizRefNo());
                }
                System.out.println(details.size() + " details");
                break;
            }
            case "pay": {
                PaymentInfo info = payment(args[1], args[6], args.length > 7 ? args[7] : String.valueOf(System.currentTimeMillis()));
                info.setAmount(new BigDecimal(args[2]));
                info.setIncomeAccNo(args[3]);
                info.setIncomeAccName(args[4]);
                info.set2SameBank("Y".equalsIgnoreCase(args[5]));
                service(services, IPretreat.class).appendData(info);
                IPay pay = (IPay) services.get(info.getImplClassName());
                pay.doBiz(new BankPayRequest(List.of(info)));
                print(info);
                break;
            }
            case "query": {
                PaymentInfo info = payment(args[1], args[3], args[2]);
                service(services, IPretreat.class).appendData(info);
                IQueryPay query = (IQueryPay) services.get(((IPay) services.get(info.getImplClassName())).defaultQueryClass().getName());
                query.doBiz(new BankPayRequest(List.of(info)));
                print(info);
                break;
            }
            default:
                System.out.println("unknown job " + job);
        }
    }

    private static <T> T service(Map<String, IBankService> services, Class<T> type) {
        return services.values().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private static PaymentInfo payment(String accNo, String explanation, String seqId) {
        PaymentInfo info = new PaymentInfo();
        info.setAccNo(accNo);
        info.setExplanation(explanation);
        info.setBankDetailSeqId(seqId);
        return info;
    }

    private static void print(PaymentInfo info) {
        if (EBContext.getContext().getThrowableAfterSend() != null) {
            System.out.println("after sending: " + EBContext.getContext().getThrowableAfterSend().getMessage());
        }
        System.out.println("sequence id " + info.getBankDetailSeqId() + ", reference " + info.getBankRefID() + ": "
                + info.getPaymentState() + " " + info.getStateMessage() + " [" + info.getBankStatus() + "] " + info.getBankMsg()
                + ", appNbr " + info.getSysFields().get("appNbr"));
    }
}
