/*
 * Loads the bank's metadata by class name, as the host does, and checks what it registers: the
 * bank id, concurrency from a system property, front-machine defaults that change with the server
 * environment, the login fields, the service classes, property functions and detail rules. It also
 * checks BankBusinessConfig: the CLOUD_TYPE default and its choices, and per-account client id and
 * busmod. System properties set by a test are cleared before it ends, so other tests see the
 * defaults.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.common.framework.bank.meta.template.OPAMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.framework.meta.MetaDataConfigType;
import kd.ebg.egf.common.framework.service.properties.ObjectPropertyService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

class MetaDataTest {

    /**
     * Each call builds a fresh instance and runs metaDataInit, so it uses the system properties as
     * they are at that moment.
     */
    static OPAMetaDataTemplate load() throws Exception {
        OPAMetaDataTemplate metaData = (OPAMetaDataTemplate) Class.forName("kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl")
                .getDeclaredConstructor().newInstance();
        metaData.metaDataInit();
        return metaData;
    }

    static Map<String, String> defaults(List<BankLoginConfig> configs) {
        // Maps each config key to its default value. toMap throws on a duplicate key, so a
        // repeated key fails the test.
        return configs.stream().collect(Collectors.toMap(BankLoginConfig::getKey, BankLoginConfig::getDefaultValue));
    }

    @Test
    void registersTheBankAsTheHostLoadsIt() throws Exception {
        // The property is read during load, so it can be cleared right after and the test still
        // sees the loaded count of 5.
        System.setProperty("CMB_ECNY_concurrentCount", "5");
        OPAMetaDataTemplate metaData = load();
        System.clearProperty("CMB_ECNY_concurrentCount");
        assertEquals("CMB_ECNY", metaData.getBankVersionID());
        assertEquals("招商银行", metaData.getBankName());
        assertEquals(5, metaData.getConcurrentCount());
        Map<String, String> front = defaults(metaData.getBankFrontConfig());
        assertEquals("cdctest.cmburl.cn", front.get("ip"));
        assertEquals("80", front.get("exchangePort"));
        assertEquals("HTTP", front.get("exchangeProtocol"));
        assertEquals("/cdcserver/api/v2", front.get("exchangeUri"));
        List<BankLoginConfig> login = metaData.getBankLoginConfig();
        // The login fields must come in this exact order.
        assertEquals(List.of("sign_type", "aes_key", "rsa_key"), login.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        assertTrue(login.stream().allMatch(c -> MetaDataConfigType.PGP_CONFIG.getName().equals(c.getType())));
        assertEquals(List.of("SM", "AES"), login.get(0).getSourceValues());
        assertEquals(7, metaData.getBizImplClasses().size());
        assertTrue(metaData.getPropertyConfig() instanceof BankBusinessConfig);
        assertEquals(List.of("DETAIL", "BALANCE"), metaData.getBankPropertyFunItems().stream().map(i -> i.getKey()).collect(Collectors.toList()));
        assertEquals("refnbr", metaData.getDetailNoRule().get("default").get("serialNo"));
        // The keys are compared in order, so the unique-rule map must keep insertion order.
        assertEquals(List.of("accNo", "etydat", "refnbr"), new ArrayList<>(metaData.getDetailUniqueRule().keySet()));
    }

    @Test
    void concurrencyAndGatewayFollowTheSystemProperties() throws Exception {
        // A non-numeric count yields 0 rather than an error, and env prod switches the gateway to
        // its production host on port 443 over HTTPS.
        System.setProperty("CMB_ECNY_concurrentCount", "many");
        System.setProperty("ebg.server.env", "prod");
        try {
            OPAMetaDataTemplate metaData = load();
            assertEquals(0, metaData.getConcurrentCount());
            Map<String, String> front = defaults(metaData.getBankFrontConfig());
            assertEquals("cdc.cmbchina.com", front.get("ip"));
            assertEquals("443", front.get("exchangePort"));
            assertEquals("HTTPS", front.get("exchangeProtocol"));
            // Only the exact value prod counts; production falls back to the test gateway.
            System.setProperty("ebg.server.env", "production");
            assertEquals("cdctest.cmburl.cn", defaults(load().getBankFrontConfig()).get("ip"));
        } finally {
            System.clearProperty("CMB_ECNY_concurrentCount");
            System.clearProperty("ebg.server.env");
        }
    }

    @Test
    void cloudTypeDefaultsByServerTypeAndAccountParametersArePerAccount() throws Exception {
        ObjectPropertyService properties = SpringContextUtil.getBean(ObjectPropertyService.class);
        // With no CLOUD_TYPE saved, the default is SAAS under this run's server type.
        properties.saveBankProperties("CLOUD_TYPE", null);
        assertEquals("SAAS", BankBusinessConfig.getCloudType());
        assertTrue(BankBusinessConfig.isSaasCloud());
        // Lower-case pre still counts as PRE.
        properties.saveBankProperties("CLOUD_TYPE", "pre");
        assertTrue(BankBusinessConfig.isPreCloud());
        assertFalse(BankBusinessConfig.isSaasCloud());
        properties.saveAcntProperties("cmb_cmp_clientId", "C9", "A1");
        properties.saveAcntProperties("cmb_cmp_N70020_busmod", "M9", "A1");
        assertEquals("C9", BankBusinessConfig.getcmb_cmp_clientId("A1"));
        assertEquals("M9", BankBusinessConfig.getN70020Busmod("A1"));
        // An account with nothing saved gives null.
        assertNull(BankBusinessConfig.getcmb_cmp_clientId("A2"));
        List<PropertyConfigItem> items = new BankBusinessConfig().getAllPropertyConfigItems();
        assertEquals(List.of("CLOUD_TYPE", "cmb_cmp_clientId", "cmb_cmp_N70020_busmod"), items.stream().map(PropertyConfigItem::getKey).collect(Collectors.toList()));
        assertEquals(List.of("SAAS", "NORMAL", "PRE"), items.get(0).getSourceValues());

        // The default is fixed when the class loads, so a server type of "private" takes a fresh loader.
        List<URL> classpath = new ArrayList<>();
        // The new loader sees only the code sources of these three classes plus the platform
        // classes, so BankBusinessConfig and its default are loaded again from scratch.
        for (Class<?> clazz : new Class<?>[]{BankBusinessConfig.class, PropertyConfigItem.class, Lists.class}) {
            classpath.add(clazz.getProtectionDomain().getCodeSource().getLocation());
        }
        // The server type private makes the default NORMAL. It is cleared in finally so that other
        // tests keep the usual default.
        System.setProperty("ebg.server.type", "private");
        try (URLClassLoader loader = new URLClassLoader(classpath.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            assertEquals("NORMAL", loader.loadClass(BankBusinessConfig.class.getName()).getMethod("getCloudType").invoke(null));
        } finally {
            System.clearProperty("ebg.server.type");
        }
    }
}
