/*
 * Checks transaction detail queries against the bank server. A history range spread over several
 * pages comes back in order with each record once. A payment made in the test shows in the payee's
 * detail for today. A bank error, an unknown direction code or a missing date each fail with a
 * service exception.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.detail.DetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

class DetailTest extends BankTestBase {

    /**
     * Builds a CNY detail request for one wallet between the two dates.
     */
    static BankDetailRequest request(String wallet, LocalDate from, LocalDate to) {
        return new BankDetailRequest(new BankAcnt(wallet), "CNY", from, to);
    }

    @Test
    void hisDetailReturnsEveryRecordOfTheRangeOnceOverSeveralPages() throws Exception {
        List<DetailInfo> details = service(IHisDetail.class)
                .hisDetail(request("W1", LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 3))).getDetails();
        // Comparing the exact list checks the order and also that no record of any page is
        // repeated or dropped.
        assertEquals(List.of("M-1", "M-2", "M-4", "M-5"), details.stream().map(DetailInfo::getBankDetailNo).collect(Collectors.toList()));
        assertEquals(LocalDateTime.of(2026, 12, 1, 9, 0), details.get(0).getTransTime());
        assertEquals(new BigDecimal("1.00"), details.get(0).getCreditAmount());
        assertEquals(LocalDateTime.of(2026, 12, 2, 0, 0), details.get(2).getTransTime());
        assertEquals(new BigDecimal("5.00"), details.get(2).getBalance());
        // The first record has no balance, so it stays null rather than zero.
        assertNull(details.get(0).getBalance());
        assertEquals(new BigDecimal("4.00"), details.get(3).getDebitAmount());
        // A debit record has its credit amount set to zero, not null.
        assertEquals(BigDecimal.ZERO, details.get(3).getCreditAmount());
    }

    @Test
    void detailOfTodayShowsTodaysPayment() throws Exception {
        // Pays 12.34 from W1 to W2, so W2 has exactly one credit today.
        pay("W1", "12.34", "W2", "数币转数币");
        List<DetailInfo> details = service(IDetail.class).detail(request("W2", LocalDate.now(), LocalDate.now())).getDetails();
        assertEquals(1, details.size());
        assertEquals(new BigDecimal("12.34"), details.get(0).getCreditAmount());
        assertEquals("W1", details.get(0).getOppAccNo());
        assertEquals(LocalDate.now(), details.get(0).getTransDate());
    }

    @Test
    void failsOnABankErrorAnUnknownDirectionOrNoDate() throws Exception {
        // W9 is given a saved client id and busmod so the query reaches the bank without a lookup,
        // and the bank's error for it must be raised.
        properties().saveAcntProperties("cmb_cmp_clientId", "C1", "W9");
        properties().saveAcntProperties("cmb_cmp_N70020_busmod", "M1", "W9");
        assertThrows(EBServiceException.class, () -> service(IDetail.class).detail(request("W9", LocalDate.now(), LocalDate.now())));
        DetailImpl detail = service(DetailImpl.class);
        BankDetailRequest request = request("W1", LocalDate.now(), LocalDate.now());
        // Both replies are otherwise successful, so parseResult itself must throw: on the
        // direction X here, and on the empty transDate below.
        assertThrows(EBServiceException.class, () -> detail.parseResult(request, reply("X", "20261201")));
        assertThrows(EBServiceException.class, () -> detail.parseResult(request, reply("C", "")));
    }

    /**
     * Builds a successful reply with resumeFlag N and one record whose direction and transDate
     * vary; the amount is fixed at 1.
     */
    static String reply(String direction, String transDate) {
        return "{\"response\":{\"head\":{\"resultcode\":\"SUC0000\"},\"body\":{\"BDMTRSQYY1\":[{\"resumeFlag\":\"N\"}],"
                + "\"BDMTRSQYZ1\":[{\"direction\":\"" + direction + "\",\"transDate\":\"" + transDate + "\",\"transAmount\":\"1\"}]}}}";
    }
}
