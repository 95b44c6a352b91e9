/*
 * Queries e-CNY wallet transaction records for an account and date range, fetching page after page
 * until the bank reports no more. Both detail and hisDetail run the same loop: it resets two
 * pieces of inherited paging state, then repeatedly calls doBiz, which packs a request, posts it
 * and parses the reply. Parsing updates the paging state that the next pack call reads, so pack
 * must only run after detailWithPage has reset it or after a previous parse. Each returned entry
 * becomes a DetailInfo with amounts split by direction, a timestamp, a balance and the raw entry
 * as JSON.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny.detail;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.service.ecny.EcnyUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.business.balance.BalanceMethod;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailImpl extends AbstractDetailImpl implements IHisDetail, IDetail {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BalanceMethod.class);

    /**
     * 明细查询
     *
     * @param request
     * @return
     */
    @Override
    public EBBankDetailResponse detail(BankDetailRequest request) {
        return detailWithPage(request);
    }

    /**
     * 历史明细查询
     *
     * @param request
     * @return
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        return detailWithPage(request);
    }

    /**
     * Any failure in packing, sending or parsing, including the service exceptions raised by
     * parseResult, is rethrown as a service exception, which also ends the paging loop in
     * detailWithPage.
     */
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest rqst) {
        try {
            String rqstStr = pack(rqst);
            String rspStr = PostUtil.sendMsg(rqstStr);
            return parse(rqst, rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // Accepts every request, so this implementation handles all accounts routed to it.
        return true;
    }


    @Override
    public String pack(BankDetailRequest request) {
        BankAcnt acnt = request.getHeader().getAcnt();
        String accNo = acnt.getAccNo();
        JSONObject queryItem = new JSONObject();
        String busMod = EcnyUtil.getN70020Mod(accNo);
        queryItem.put("busmod", busMod);
        queryItem.put("walletId", accNo);
        queryItem.put("clientId", EcnyUtil.getCilentId(acnt.getAccNo()));
        // Dates are sent as eight-digit yyyyMMdd strings, the same format parseResult reads back
        // from each entry.
        queryItem.put("beginTransDate", request.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        queryItem.put("endTransDate", request.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        queryItem.put("queryType", "A");
        JSONArray array = new JSONArray();
        array.add(queryItem);
        JSONObject body = new JSONObject();
        body.put("BDMTRSQYX1", array);
        // On the first call the current page is the string "empty", so the query item above is
        // sent. On later calls it holds the BDMTRSQYY1 array from the previous reply, which is
        // sent back in place of the query item.
        if (getCurrentPage() instanceof JSONArray) {
            body.put("BDMTRSQYX1", getCurrentPage());
        }
        String bizCode = "TRANSLIST";
        // Each page request gets a freshly generated sequence number in its head.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.gen18Sequence());
        JSONObject req = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(req, logger, bizCode);
    }

    /**
     * 分页循环查询，直到最后一页
     *
     * @param request
     * @return
     */
    private EBBankDetailResponse detailWithPage(BankDetailRequest request) {
        List<DetailInfo> detailInfos = new ArrayList<>(1);
        // Resetting to "empty" and not-last before looping keeps paging state left by an earlier
        // query on this instance out of the first request.
        setCurrentPage("empty");
        setLastPage(false);
        // The loop ends only when parseResult marks the last page, either because resumeFlag is
        // not Y or because a page has no entries. An exception from doBiz propagates and discards
        // the pages already collected.
        while (!isLastPage()) {
            EBBankDetailResponse detailResponse = doBiz(request);
            detailInfos.addAll(detailResponse.getDetails());
        }
        return new EBBankDetailResponse(detailInfos);
    }

    public EBBankDetailResponse parse(BankDetailRequest req, String rspStr) {
        // Unwraps the raw transport message before it is parsed as JSON.
        rspStr = MsgParser.getReceMsg(rspStr, logger);
        return parseResult(req, rspStr);
    }

    /**
     * 解析查询到的明细列表
     *
     * @param req    请求参数
     * @param rspStr 银行返回内容
     * @return DetailInfo 明细list
     */
    public EBBankDetailResponse parseResult(BankDetailRequest req, String rspStr) {
        BankResponse response = MsgParser.getResponse(rspStr, logger);
        // Any code other than SUC0000, compared case-insensitively, aborts with the bank's message
        // and leaves the paging state untouched.
        if (!"SUC0000".equalsIgnoreCase(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(
                    String.format(
                            ResManager.loadKDString(
                                    "银行返回异常：%s", "DetailImpl_0", "ebg-aqap-banks-cmb-ecny", new Object[0]),
                            response.getResponseMessage()));
        }
        //设置是否最后一页、下一页条件
        Object nextPageTag = getNextPageTage(rspStr);
        // Paging state is updated before the entries are read, so a page whose entries then fail
        // to parse has already moved the next-page condition forward.
        setLastPage(isLastPage(nextPageTag));
        setCurrentPage(nextPageTag);
        JSONObject request = JSONObject.parseObject(rspStr);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray transArray = body.getJSONArray("BDMTRSQYZ1");
        List<DetailInfo> detailList = new ArrayList<>(1);
        // An empty or absent BDMTRSQYZ1 list forces the last-page flag, so a reply that says to
        // resume but carries no entries still stops the loop.
        if (transArray == null || transArray.size() == 0) {
            setLastPage(true);
            return new EBBankDetailResponse(detailList);
        }
        for (int i = 0; i < transArray.size(); i++) {
            JSONObject transItem = transArray.getJSONObject(i);
            String transDate = transItem.getString("transDate");//交易日期
            String machineTime = transItem.getString("machineTime");//交易时间
            String explanation = transItem.getString("remarkTextClt");
            String transAmount = transItem.getString("transAmount");
            String direction = transItem.getString("direction");
            String balanceText = transItem.getString("acctOnlineBal");
            String oppAccName = transItem.getString("ctpAcctName");
            String oppAccNo = transItem.getString("ctpAcctNbr");
            String oppBankName = transItem.getString("ctpAcctOpnBankId");
            String messageId = transItem.getString("messageId");

            DetailInfo detail = new DetailInfo();
            detail.setCurrency(req.getHeader().getBankCurrency());
            // Direction D fills the debit side and C the credit side, case-insensitively, with the
            // sign dropped. For example, D with amount -12.50 gives debit 12.50 and credit 0. Any
            // other direction, including a missing one, aborts the whole page.
            if ("D".equalsIgnoreCase(direction)) {//借
                detail.setDebitAmount(new BigDecimal(transAmount).abs());
                detail.setCreditAmount(ParserUtils.ZERO);
            } else if ("C".equalsIgnoreCase(direction)) {
                detail.setCreditAmount(new BigDecimal(transAmount).abs());
                detail.setDebitAmount(ParserUtils.ZERO);
            } else {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                        "招行返回的交易金额为空,TRSAMTD=null,TRSAMTC=null", "DetailImpl_1", "ebg-aqap-banks-cmb-ecny", new Object[0]));
            }
            detail.setOppAccNo(oppAccNo);
            detail.setOppAccName(oppAccName);
            String transSequence = transItem.getString("transSequence");
            detail.setBizRefNo(transSequence);
            detail.setBankDetailNo(messageId);
            LocalDateTime transTime = null;
            // transDate is required because both the timestamp and the date below are derived from
            // it.
            if (StringUtils.isEmpty(transDate)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("返回报文的交易日期为空", "DetailImpl_2", "ebg-aqap-banks-cmb-ecny", new Object[0]));
            }
            try {
                // transDate (yyyyMMdd) is joined to machineTime (HHmmss) and parsed as one
                // 14-digit value. Without a machine time, 000000 is appended, so the time is
                // midnight. A malformed combination is reported as a date conversion error.
                if (StringUtils.isEmpty(machineTime)) {
                    transTime = LocalDateTime.parse(transDate + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                } else {
                    transTime = LocalDateTime.parse(transDate + machineTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
                }
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                        "交易日期转换异常%s", "DetailImpl_3", "ebg-aqap-banks-cmb-ecny", new Object[0]), e.getMessage()), e);
            }
            detail.setTransTime(transTime);
            // BASIC_ISO_DATE reads the same yyyyMMdd text into the date-only field.
            detail.setTransDate(LocalDate.parse(transDate, DateTimeFormatter.BASIC_ISO_DATE));
            // The balance stays unset when the bank omits acctOnlineBal.
            if (!StringUtils.isEmpty(balanceText)) {
                detail.setBalance(new BigDecimal(balanceText));
            }
            detail.setExplanation(explanation);

            // Adds the etydat and refnbr keys, copied from the transaction date and the message
            // id, to the raw entry and stores the whole entry as the detail's JSON map.
            JSONObject detailItem = transArray.getJSONObject(i);
            detailItem.put("etydat", transDate);
            detailItem.put("refnbr", messageId);
            String jsonStr = detailItem.toJSONString();
            detail.setJsonMap(jsonStr);
            detailList.add(detail);
        }
        logger.info("解析到的明细数量为：" + detailList.size());
        return new EBBankDetailResponse(detailList);
    }

    /**
     * 取下一页查询条件，无后续页时返回"empty"
     *
     * @param rspStr
     * @return
     */
    private Object getNextPageTage(String rspStr) {
        // Expects the body to carry BDMTRSQYY1 with at least one element. Only resumeFlag of the
        // first element is checked: Y (in any case) returns the whole array to be echoed by the
        // next pack, while anything else returns the "empty" sentinel.
        JSONObject request = JSONObject.parseObject(rspStr);
        JSONObject resp = request.getJSONObject("response");
        JSONObject body = resp.getJSONObject("body");
        JSONArray pageArray = body.getJSONArray("BDMTRSQYY1");
        JSONObject first = (JSONObject) pageArray.get(0);
        String resumeFlag = first.getString("resumeFlag");
        if ("Y".equalsIgnoreCase(resumeFlag)) {
            return pageArray;
        }
        return "empty";
    }

    private boolean isLastPage(Object nextPageTag) {
        // The "empty" sentinel is the only value that counts as the last page; a JSONArray never
        // equals it.
        if (Objects.equals(nextPageTag, "empty")) {
            return true;
        }
        return false;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // This is the same business code that pack puts into the request head.
        return "TRANSLIST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("钱包交易流水信息查询", "DetailImpl_4", "ebg-aqap-banks-cmb-ecny", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Set after super.configFactory, so the form-urlencoded value is the one left on the
        // factory for Content-Type.
        factory.setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
    }
}
