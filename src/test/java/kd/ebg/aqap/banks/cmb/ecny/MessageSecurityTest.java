/*
 * Runs one balance query in each message mode: SM signing with SM4, RSA signing with AES for UAES,
 * and plain JSON under CLOUD_TYPE PRE.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.ebg.egf.common.context.EBContext;

class MessageSecurityTest extends BankTestBase {

    @Test
    void smAesAndPlainPreMessagesReachTheBankAndComeBack() throws Exception {
        assertEquals(new BigDecimal("10000.00"), balances("W1").get(0).getCurrentBalance());
        login("UAES", "AES");
        assertEquals(new BigDecimal("800.00"), balances("W3").get(0).getCurrentBalance());
        login("USM", "SM");
        properties().saveBankProperties("CLOUD_TYPE", "PRE");
        // The key paths name no file, so the query succeeding shows that under PRE the keys are
        // not read.
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.aesKey, "no-key-under-PRE");
        EBContext.getContext().setBankLoginValue(CmbEcnyMetaDataImpl.rsaKey, "no-key-under-PRE");
        assertEquals(new BigDecimal("500.00"), balances("W2").get(0).getCurrentBalance());
    }
}
