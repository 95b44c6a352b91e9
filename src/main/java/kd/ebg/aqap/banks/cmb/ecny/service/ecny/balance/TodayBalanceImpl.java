/*
 * Queries current digital-wallet balances one account at a time. balance loops over the request's
 * accounts, puts each into the request header and calls doBiz, which packs a WALLETBALANCE
 * request, posts it and parses the reply. pack takes the wallet id from rqst.getAcnt(), so the
 * header must be set before each doBiz call. A failure for one account becomes an error
 * BalanceInfo instead of stopping the loop. Parsing turns each returned wallet entry into a
 * BalanceInfo with current and available balances, stamped with the local time of parsing.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.balance;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;

public class TodayBalanceImpl extends AbstractBalanceImpl implements IBalance {

    private static final EBGLogger logger =EBGLogger.getInstance()
            .getLogger(TodayBalanceImpl.class);

    /**
     * Gathers the balances of all accounts into one response; each successful reply may add
     * several entries, while each failed account adds exactly one error entry.
     */
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        List<BankAcnt> bankAcntList = request.getBankAcntList();
        EBBankBalanceResponse ebBankBalanceResponse = new EBBankBalanceResponse();
        List<BalanceInfo> balanceInfos = new ArrayList<>(1);
        EBBankBalanceResponse response = null;
        for (BankAcnt bankAcnt : bankAcntList) {
            try {
                // The header account is reused as the current account for this iteration, so the
                // request object is changed as the loop runs.
                request.getHeader().setAcnt(bankAcnt);
                response = this.doBiz(request);
                balanceInfos.addAll(response.getBalances());
            } catch (EBServiceException e) {
                logger.info("数字钱包余额查询出错：", e);
                BalanceInfo balanceInfo = new BalanceInfo();
                balanceInfo.setBankAcnt(bankAcnt);
                balanceInfo.setBankCurrency(request.getBankCurrency());
                balanceInfo.setError(String.format(ResManager.loadKDString("查询数字钱包余额，银行返回错误：%s",
                        "TodayBalanceImpl_0", "ebg-aqap-banks-cmb-ecny",
                        new Object[0]), e.getCause()));
                balanceInfos.add(balanceInfo);
            }
        }
        ebBankBalanceResponse.setBalances(balanceInfos);
        return ebBankBalanceResponse;
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        try {
            String rqstStr = this.pack(rqst);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return this.parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * The wallet id is the account number, and the client id comes from EcnyUtil, which may query
     * the bank and save the value first; the one wallet goes in a one-item BDMTRSBAX1 array.
     */
    public String pack(BankBalanceRequest rqst) {
        BankAcnt acnt = rqst.getAcnt();
        JSONObject walletItem = new JSONObject();
        walletItem.put("walletId", rqst.getAcnt().getAccNo());
        walletItem.put("clientId", EcnyUtil.getCilentId(acnt.getAccNo()));
        JSONArray array = new JSONArray();
        array.add(walletItem);
        JSONObject body = new JSONObject();
        body.put("BDMTRSBAX1", array);
        String bizCode = "WALLETBALANCE";
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }

    public EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        String res = MsgParser.getReceMsg(rspStr, logger);
        return this.parseEcny(rqst,  res);
    }

    /**
     * Unlike ClientIdUtil, the SUC0000 check here is case-sensitive.
     */
    public EBBankBalanceResponse parseEcny(BankBalanceRequest rqst, String res) {
        BankResponse response = MsgParser.getResponse(res, logger);
        if (!"SUC0000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("银行返回异常：%S", "TodayBalanceImpl_1",
                            "ebg-aqap-banks-cmb-ecny", new Object[0]), response.getResponseMessage()));
        }
        JSONObject request = JSONObject.parseObject(res);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        // Each BDMTRSBAZ1 element maps by index to one BalanceInfo; a missing array would throw
        // here, and that is reported as a failure for the account.
        JSONArray walletArray = body.getJSONArray("BDMTRSBAZ1");
        BalanceInfo[] balances = new BalanceInfo[walletArray.size()];
        for (int i =0 ;i< walletArray.size();i++) {
            JSONObject detail = walletArray.getJSONObject(i);
            String accnbr = detail.getString("walletId");
            String availableBal = detail.getString("availableBalance");
            String updatedBal = detail.getString("updatedBal");
            balances[i] = new BalanceInfo();
            // updatedBal becomes the current balance and availableBalance the available one;
            // BigDecimal parses "1234.56" exactly but throws on a null or non-numeric value.
            balances[i].setCurrentBalance(new BigDecimal(updatedBal));
            // A fresh BankAcnt carries only the returned wallet id, not the account object from
            // the request.
            BankAcnt bankAcnt = new BankAcnt();
            balances[i].setBankAcnt(bankAcnt);
            balances[i].setBankCurrency(rqst.getBankCurrency());
            // The balance time is the local time at parsing, not a time sent by the bank.
            LocalDateTime balanceDateTime = LocalDateTime.now();
            balances[i].setBalanceDateTime(balanceDateTime);
            bankAcnt.setAccNo(accnbr);
            balances[i].setAvailableBalance(new BigDecimal(availableBal));
        }
        List<BalanceInfo> balanceInfoList = new ArrayList<>(balances.length);
        Collections.addAll(balanceInfoList, balances);
        return new EBBankBalanceResponse(balanceInfoList);
    }

    public String getDeveloper() {
        return "ebg_dev";
    }

    /**
     * Matches the business code placed in the request head by pack.
     */
    public String getBizCode() {
        return "WALLETBALANCE";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("钱包余额查询", "TodayBalanceImpl_2", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    /**
     * Keeps the base connection setup and adds a form-urlencoded Content-Type header.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    /**
     * This implementation accepts every balance request.
     */
    @Override
    public boolean match(BankBalanceRequest request) {
        return true;
    }

}
