/*
 * Checks a balance query over several wallets. Each wallet gets one entry in request order, a
 * wallet the bank refuses keeps its entry with the bank's error text, and a successful reply with
 * an empty balance list parses to no balances.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.banks.cmb.ecny.service.ecny.balance.TodayBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.model.bank.BankAcnt;

class BalanceTest extends BankTestBase {

    @Test
    void answersEachWalletAndKeepsAnErrorEntryForTheOneTheBankRefuses() throws Exception {
        List<BalanceInfo> balances = balances("W1", "W9", "W2");
        assertEquals(3, balances.size());
        assertEquals("W1", balances.get(0).getBankAcnt().getAccNo());
        assertEquals(new BigDecimal("10000.00"), balances.get(0).getCurrentBalance());
        assertEquals(new BigDecimal("10000.00"), balances.get(0).getAvailableBalance());
        assertNull(balances.get(0).getError());
        assertEquals("W9", balances.get(1).getBankAcnt().getAccNo());
        // W9's entry must carry the bank's wallet-not-found text, and its error is shown if the
        // check fails.
        assertTrue(balances.get(1).getError().contains("钱包不存在"), balances.get(1).getError());
        assertEquals(new BigDecimal("500.00"), balances.get(2).getCurrentBalance());
        String empty = "{\"response\":{\"head\":{\"resultcode\":\"SUC0000\"},\"body\":{\"BDMTRSBAZ1\":[]}}}";
        // parseEcny is called directly on a successful reply whose BDMTRSBAZ1 array is empty, with
        // no server round trip.
        assertTrue(service(TodayBalanceImpl.class).parseEcny(new BankBalanceRequest(List.of(new BankAcnt("W1")), "CNY"), empty).getBalances().isEmpty());
    }
}
