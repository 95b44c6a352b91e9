/*
 * Checks how EcnyUtil gets a wallet's client id and N70020 busmod. The first call asks the bank
 * and saves the value on the account, and later calls use the saved value without the bank.
 * Several values, or none, are refused with a service exception.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.egf.common.exception.EBServiceException;

class EcnyUtilTest extends BankTestBase {

    @Test
    void asksTheBankOnceAndSavesTheValueToTheAccount() {
        assertEquals("C1", EcnyUtil.getCilentId("W1"));
        assertEquals("M1", EcnyUtil.getN70020Mod("W1"));
        assertEquals("C1", properties().getAcntProperty("cmb_cmp_clientId", "W1"));
        assertEquals("M1", properties().getAcntProperty("cmb_cmp_N70020_busmod", "W1"));
        // With the server stopped, these calls can only succeed from the saved account values.
        bank.stop();
        assertEquals("C1", EcnyUtil.getCilentId("W1"));
        assertEquals("M1", EcnyUtil.getN70020Mod("W1"));
    }

    @Test
    void refusesSeveralValuesOrNone() {
        login("UMULTI", "SM");
        // UMULTI has two values of each, and the message lists both joined by a comma. Nothing is
        // saved for W4.
        assertTrue(assertThrows(EBServiceException.class, () -> EcnyUtil.getCilentId("W4")).getMessage().contains("C4,C5"));
        assertTrue(assertThrows(EBServiceException.class, () -> EcnyUtil.getN70020Mod("W4")).getMessage().contains("M4,M5"));
        assertNull(properties().getAcntProperty("cmb_cmp_clientId", "W4"));
        // UNONE has no values, which gives the empty-value message.
        login("UNONE", "SM");
        assertTrue(assertThrows(EBServiceException.class, () -> EcnyUtil.getCilentId("W4")).getMessage().contains("为空"));
        assertTrue(assertThrows(EBServiceException.class, () -> EcnyUtil.getN70020Mod("W4")).getMessage().contains("为空"));
    }
}
