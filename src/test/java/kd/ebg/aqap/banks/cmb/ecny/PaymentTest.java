/*
 * Drives the e-CNY payment services end to end through the base class's helpers: routing a payment
 * by its explanation, paying between wallets or between a wallet and a card, reading balances
 * back, querying a payment's status, and handling an error reply. The balance assertions fix the
 * amounts the fixture must start with: W1 at 10000.00 and W2 at 500.00.
 */
package kd.ebg.aqap.banks.cmb.ecny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

class PaymentTest extends BankTestBase {
    /**
     * Package prefix of the payment classes; the route name and ".PaymentImpl" are appended to it,
     * so the "ete" route expects PAYMENT + "ete.PaymentImpl".
     */
    static final String PAYMENT = "kd.ebg.aqap.banks.cmb.ecny.service.ecny.payment.";

    /**
     * Takes the current balance of the first entry of the wallet's balance list.
     */
    static BigDecimal balance(String wallet) throws Exception {
        return balances(wallet).get(0).getCurrentBalance();
    }

    @Test
    void routesByExplanationAndRefusesAnyOther() throws Exception {
        // The first explanation has text in front of the wallet-to-wallet phrase and must still
        // route to "ete".
        String[][] routes = {{"月末数币转数币", "ete"}, {"数币充值", "recharge"}, {"数币存银行", "withdrawal"}};
        for (String[] route : routes) {
            PaymentInfo info = payment("W1", route[0], "1");
            service(IPretreat.class).appendData(info);
            assertEquals(PAYMENT + route[1] + ".PaymentImpl", info.getImplClassName());
            // All three routes give the same key, "accNo=" plus the paying wallet plus ";", so
            // payments from one wallet share a package whatever their route.
            assertEquals("accNo=W1;", info.getPackageKey());
        }
        PaymentInfo other = payment("W1", "工资", "1");
        // An explanation outside the three routes throws, and no payment class is set on the
        // payment.
        assertThrows(EBServiceException.class, () -> service(IPretreat.class).appendData(other));
        assertNull(other.getImplClassName());
    }

    @Test
    void transferMovesMoneyFromOneWalletToTheOther() throws Exception {
        PaymentInfo info = pay("W1", "600.00", "W2", "数币转数币");
        assertEquals(PaymentState.SUCCESS, info.getPaymentState());
        // The bank reference is "KD_" followed by the payment's detail sequence id.
        assertEquals("KD_" + info.getBankDetailSeqId(), info.getBankRefID());
        assertNotNull(info.getSysFields().get("appNbr"));
        // 600.00 leaves W1 (10000.00 - 600.00 = 9400.00) and reaches W2 (500.00 + 600.00 =
        // 1100.00).
        assertEquals(new BigDecimal("9400.00"), balance("W1"));
        assertEquals(new BigDecimal("1100.00"), balance("W2"));
    }

    @Test
    void rechargeTopsUpTheWallet() throws Exception {
        assertEquals(PaymentState.SUCCESS, pay("W2", "100.00", "6222000000000001", "数币充值").getPaymentState());
        // 500.00 + 100.00 = 600.00.
        assertEquals(new BigDecimal("600.00"), balance("W2"));
    }

    @Test
    void withdrawalFailsWithTheBanksMessageWhenTheBalanceIsTooSmall() throws Exception {
        // 600.00 is more than W2's 500.00, so the payment fails with the bank's own message and
        // the balance is unchanged; the 200.00 that follows fits and leaves 300.00.
        PaymentInfo failed = pay("W2", "600.00", "6222000000000001", "数币存银行");
        assertEquals(PaymentState.FAIL, failed.getPaymentState());
        assertEquals("钱包余额不足", failed.getBankMsg());
        assertEquals(new BigDecimal("500.00"), balance("W2"));
        assertEquals(PaymentState.SUCCESS, pay("W2", "200.00", "6222000000000001", "数币存银行").getPaymentState());
        assertEquals(new BigDecimal("300.00"), balance("W2"));
    }

    @Test
    void statusQueryFindsThePaymentByItsReference() throws Exception {
        PaymentInfo paid = pay("W1", "1.00", "W2", "数币转数币");
        // The third argument of payment is used as the detail sequence id, so the query carries
        // the paid payment's reference and must return the same appNbr.
        PaymentInfo queried = query(payment("W1", "数币转数币", paid.getBankDetailSeqId()));
        assertEquals(PaymentState.SUCCESS, queried.getPaymentState());
        assertEquals(paid.getSysFields().get("appNbr"), queried.getSysFields().get("appNbr"));
        // 9999.00 is more than W2 holds, so the payment fails, and a query of it must report FAIL
        // as well.
        PaymentInfo failed = pay("W2", "9999.00", "6222000000000001", "数币存银行");
        assertEquals(PaymentState.FAIL, query(payment("W2", "数币存银行", failed.getBankDetailSeqId())).getPaymentState());
        // A reference the bank never saw gives UNKNOWN, not an exception.
        assertEquals(PaymentState.UNKNOWN, query(payment("W1", "数币转数币", "NEVER")).getPaymentState());
        properties().saveAcntProperties("cmb_cmp_clientId", "C1", "W9");
        properties().saveAcntProperties("cmb_cmp_N70020_busmod", "M1", "W9");
        // For W9, which no test pays from, the query throws instead of returning UNKNOWN.
        assertThrows(EBServiceException.class, () -> query(payment("W9", "数币转数币", "1")));
    }

    @Test
    void aReplyHoldingErrMsgLeavesThePaymentUnknown() throws Exception {
        properties().saveAcntProperties("cmb_cmp_clientId", "C1", "W1");
        properties().saveAcntProperties("cmb_cmp_N70020_busmod", "M1", "W1");
        login("UX", "SM");
        // After the "UX" login the reply holds ErrMsg, so the state stays UNKNOWN and the bank
        // message carries the reply's error text.
        PaymentInfo info = pay("W1", "1.00", "W2", "数币转数币");
        assertEquals(PaymentState.UNKNOWN, info.getPaymentState());
        assertTrue(info.getBankMsg().contains("ErrMsg"));
        login("USM", "SM");
        // W1 still reads 10000.00 after the USM login, so the 1.00 left in UNKNOWN never left the
        // wallet.
        assertEquals(new BigDecimal("10000.00"), balance("W1"));
    }
}
