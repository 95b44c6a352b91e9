/*
 * Checks how PaymentUtil builds and reads payment references under the CLOUD_TYPE bank property,
 * and how BusModUtil pads serial numbers. Under NORMAL a reference is "KD_" plus the detail or
 * batch sequence id. Under SAAS the reference has text in front of "KD_123", and
 * getSeqIdFromYurref still recovers "123".
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.ecny.service.payment.BusModUtil;
import kd.ebg.aqap.banks.cmb.ecny.service.payment.PaymentUtil;
import kd.ebg.aqap.common.model.PaymentInfo;

class PaymentUtilTest {

    static PaymentInfo info(String detailSeqId, String batchSeqId) {
        PaymentInfo info = new PaymentInfo();
        info.setBankDetailSeqId(detailSeqId);
        info.setBankBatchSeqId(batchSeqId);
        return info;
    }

    @Test
    void referencesTakeThePrefixOfTheCloudType() {
        BankTestBase.properties().saveBankProperties("CLOUD_TYPE", "NORMAL");
        PaymentInfo info = info("123", "B7");
        assertEquals("KD_123", PaymentUtil.getYurRef(info));
        assertEquals("KD_123", info.getBankRefID());
        assertEquals("123", info.getKdFlagID());
        info.setBankDetailSeqId("456");
        // A second call returns the reference the first call produced, "KD_123", not "KD_456".
        assertEquals("KD_123", PaymentUtil.getYurRef(info));
        PaymentInfo[] batch = {info("1", "B7"), info("2", "B8")};
        // The batch reference comes from the first payment's batch id, B7. It is written onto
        // every payment, while each flag id keeps that payment's own batch id, B8 here.
        assertEquals("KD_B7", PaymentUtil.getBankBatchSeqId(batch));
        assertEquals("KD_B7", batch[1].getBankRefID());
        assertEquals("B8", batch[1].getKdFlagID());
        assertEquals("KD_B9", PaymentUtil.getBankBatchSeqId(info("1", "B9")));
        assertEquals("123", PaymentUtil.getSeqIdFromYurref("KD_123"));
        // A reference without the "KD_" prefix comes back unchanged.
        assertEquals("X123", PaymentUtil.getSeqIdFromYurref("X123"));

        BankTestBase.properties().saveBankProperties("CLOUD_TYPE", "SAAS");
        String saas = PaymentUtil.getBankDetailSeqId(info("123", "B7"));
        assertTrue(saas.endsWith("KD_123"));
        assertNotEquals("KD_123", saas);
        assertEquals("123", PaymentUtil.getSeqIdFromYurref(saas));
    }

    @Test
    void serialNumbersArePaddedToEightDigits() {
        // Shorter numbers are left-padded with zeros to eight digits ("12" becomes "00000012"),
        // while a nine-digit number is returned as given.
        assertEquals("00000012", BusModUtil.getSerialNo("12"));
        assertEquals("01234567", BusModUtil.getSerialNo("1234567"));
        assertEquals("123456789", BusModUtil.getSerialNo("123456789"));
    }
}
