/*
 * Shared setup for the bank tests. Keys are generated once per class into a temporary directory.
 * Before each test, a CmbBankServer is started from src/test/resources/bank.json with those keys,
 * and the EBContext login values and bank properties are set so the code under test talks to it.
 * The helpers create services the way the host does, from the metadata's getBizImplClasses, and
 * drive balance, payment and query calls through them. login swaps the user, sign type and key
 * files but leaves the connection values alone.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import stub.CmbBankServer;

/**
 * Starts the bank stand-in on a free loopback port with keys made here, and sets the host context
 * as the host would: the bank login values of user USM (SM) and the bank parameter CLOUD_TYPE
 * NORMAL. Wallets: W1 (10000) and W2 (500) of USM, client id C1; W3 of UAES (AES), client id C3;
 * W4 and W5 of UMULTI, which has two client ids and two busmods; UNONE has neither.
 */
abstract class BankTestBase {
    /**
     * Before every test, the client id and busmod of each of these wallets are cleared, so each
     * test starts with no saved values for them.
     */
    static final String[] WALLETS = {"W1", "W2", "W3", "W4", "W5"};
    /**
     * Directory of the key files, set once in makeKeys and shared by every test of the class.
     */
    static Path keys;
    /**
     * Base64 encodings of the public keys, written into each user's server settings in startBank.
     */
    static String sm2Public;
    static String rsaPublic;
    CmbBankServer bank;

    @BeforeAll
    static void makeKeys() throws Exception {
        keys = Files.createTempDirectory("keys");
        // The SM2 pair is an EC key on the sm2p256v1 curve from BouncyCastle, which MsgPacker
        // loads through KeyFactory EC and uses with SM3withSM2.
        KeyPairGenerator sm2 = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
        sm2.initialize(new ECGenParameterSpec("sm2p256v1"));
        sm2Public = write("sm2", sm2.generateKeyPair());
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        rsaPublic = write("rsa", rsa.generateKeyPair());
        // One random 16-byte key each for SM4 and AES. Sixteen bytes make a 128-bit key, valid for
        // both ciphers, and the key is stored as Base64 text, which is the form MsgPacker.readKey
        // decodes.
        for (String name : new String[]{"sm4", "aes"}) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            Files.writeString(keys.resolve(name), Base64.getEncoder().encodeToString(key));
        }
    }

    private static String write(String name, KeyPair pair) throws Exception {
        // The private key is written as Base64 of its PKCS#8 encoding, the form MsgPacker reads.
        // The public key is only returned, not written.
        Files.writeString(keys.resolve(name), Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    @BeforeEach
    void startBank() throws Exception {
        JSONObject settings = JSONObject.parseObject(Files.readString(Path.of("src/test/resources/bank.json")));
        JSONObject users = settings.getJSONObject("users");
        for (String uid : users.keySet()) {
            // Every user but UAES gets the SM4 key and the SM2 public key. UAES gets the AES key
            // and the RSA public key, which matches what login selects for the sign types the
            // tests use.
            boolean sm = !"UAES".equals(uid);
            users.getJSONObject(uid).put("symmetricKey", Files.readString(keys.resolve(sm ? "sm4" : "aes")));
            users.getJSONObject(uid).put("publicKey", sm ? sm2Public : rsaPublic);
        }
        // Port 0 lets the server take a free port, read back with getPort below.
        bank = new CmbBankServer(settings, 0);
        bank.start();
        // USM with SM is the default user, and a test may call login again to switch.
        login("USM", "SM");
        EBContext.getContext().setBankLoginValue("ip", "127.0.0.1");
        EBContext.getContext().setBankLoginValue("exchangePort", String.valueOf(bank.getPort()));
        EBContext.getContext().setBankLoginValue("exchangeUri", "/cdcserver/api/v2");
        EBContext.getContext().setBankLoginValue("exchangeProtocol", "HTTP");
        // One minute, which PostUtil turns into 60000 ms.
        EBContext.getContext().setBankLoginValue("timeout", "1");
        EBContext.getContext().setBankLoginValue("charset", "UTF-8");
        ObjectPropertyService properties = properties();
        // NORMAL, unlike PRE, makes MsgPacker sign and encrypt and MsgParser decrypt.
        properties.saveBankProperties("CLOUD_TYPE", "NORMAL");
        for (String wallet : WALLETS) {
            // Saving null clears any client id or busmod that an earlier test saved for the
            // wallet.
            properties.saveAcntProperties("cmb_cmp_clientId", null, wallet);
            properties.saveAcntProperties("cmb_cmp_N70020_busmod", null, wallet);
        }
    }

    @AfterEach
    void stopBank() {
        bank.stop();
    }

    /**
     * Only SM selects the sm4 and sm2 files; any other sign type, such as AES, selects aes and
     * rsa.
     */
    static void login(String uid, String signType) {
        boolean sm = "SM".equals(signType);
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.LGNNAM, uid);
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.signType, signType);
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.aesKey, keys.resolve(sm ? "sm4" : "aes").toString());
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.rsaKey, keys.resolve(sm ? "sm2" : "rsa").toString());
    }

    static ObjectPropertyService properties() {
        return SpringContextUtil.getBean(ObjectPropertyService.class);
    }

    /** The service of the given type, created from getBizImplClasses as the host creates it. */
    static <T> T service(Class<T> type) throws Exception {
        for (Class<? extends IBankService> clazz : new CmbEcnyMetaDataImpl().getBizImplClasses()) {
            // The first class in getBizImplClasses assignable to the type is used, so a type with
            // several implementations yields the one listed first.
            if (type.isAssignableFrom(clazz)) {
                return type.cast(clazz.getDeclaredConstructor().newInstance());
            }
        }
        // No match throws, with the requested type's name as the message.
        throw new IllegalArgumentException(type.getName());
    }

    static IBankService serviceNamed(String name) throws Exception {
        for (Class<? extends IBankService> clazz : new CmbEcnyMetaDataImpl().getBizImplClasses()) {
            // Matches the fully qualified name, which is the form getImplClassName and
            // defaultQueryClass().getName() give.
            if (clazz.getName().equals(name)) {
                return clazz.getDeclaredConstructor().newInstance();
            }
        }
        throw new IllegalArgumentException(name);
    }

    static PaymentInfo payment(String wallet, String explanation, String seqId) {
        PaymentInfo info = new PaymentInfo();
        info.setAccNo(wallet);
        info.setExplanation(explanation);
        info.setBankDetailSeqId(seqId);
        return info;
    }

    /** Routes the payment by PretreatmentImpl and runs it by the class that it names. */
    static PaymentInfo pay(String wallet, String amount, String payee, String explanation) throws Exception {
        // Each payment gets a fresh sequence as its bank detail seq id.
        PaymentInfo info = payment(wallet, explanation, Sequence.genSequence());
        info.setAmount(new BigDecimal(amount));
        info.setIncomeAccNo(payee);
        info.setIncomeAccName("收款方");
        info.set2SameBank(true);
        // appendData must run first: it sets the implementation class name that the next line
        // looks up.
        service(IPretreat.class).appendData(info);
        ((IPay) serviceNamed(info.getImplClassName())).doBiz(new BankPayRequest(List.of(info)));
        return info;
    }

    /** Queries the payment's status by the defaultQueryClass of its payment class. */
    static PaymentInfo query(PaymentInfo info) throws Exception {
        // Pretreatment runs again so the implementation class name is set even for a PaymentInfo
        // that did not come from pay.
        service(IPretreat.class).appendData(info);
        IPay pay = (IPay) serviceNamed(info.getImplClassName());
        ((IQueryPay) serviceNamed(pay.defaultQueryClass().getName())).doBiz(new BankPayRequest(List.of(info)));
        return info;
    }

    static List<BalanceInfo> balances(String... wallets) throws Exception {
        List<BankAcnt> acnts = new ArrayList<>();
        for (String wallet : wallets) {
            acnts.add(new BankAcnt(wallet));
        }
        // All wallets go in one CNY request, and the balances are returned in the order the
        // service gives them.
        return service(IBalance.class).balance(new BankBalanceRequest(acnts, "CNY")).getBalances();
    }
}
