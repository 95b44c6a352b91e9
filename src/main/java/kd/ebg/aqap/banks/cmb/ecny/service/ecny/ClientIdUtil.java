/*
 * Asks the bank for the digital-wallet core client number. packSearch builds an N70020 query under
 * business code DCBMDACCEX, and getBusMod posts it, checks the reply code and reads the fctval
 * values from the reply body. Callers get an empty string when the bank lists none, the single
 * value when it lists one, and a comma-joined list when it lists several. The result is null when
 * the bank's reply string is empty.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.ecny;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.util.JsonUtil;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgPacker;
import kd.ebg.aqap.banks.cmb.ecny.util.MsgParser;
import kd.ebg.aqap.banks.cmb.ecny.util.PostUtil;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * 获取ClientId
 */
public class ClientIdUtil {
    /**
     * Body key ntrtvbftx holds a one-item array naming business code N70020; it is wrapped with a
     * head carrying a fresh sequence number, then packed by MsgPacker for sending.
     */
    public static String packSearch() throws EBServiceException {
        EBGLogger logger =
                EBGLogger.getInstance().getLogger(ClientIdUtil.class);
        JSONObject body = new JSONObject();
        JSONObject acntItem = new JSONObject();
        acntItem.put("buscod", "N70020");
        JSONArray array = new JSONArray();
        array.add(acntItem);
        body.put("ntrtvbftx", array);
        String bizCode = "DCBMDACCEX";
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }

    public static String getBusMod() throws EBServiceException {
        EBGLogger logger =
                EBGLogger.getInstance().getLogger(ClientIdUtil.class);
        String rqstStr = packSearch();
        logger.info("业务模式查询发送给银行的最终数据：" + rqstStr);
        String rspStr = PostUtil.sendMsg(rqstStr);
        if (StringUtils.isNotEmpty(rspStr)) {
            rspStr = MsgParser.getReceMsg(rspStr, logger);
            BankResponse response = MsgParser.getResponse(rspStr, logger);
            // Any code other than SUC0000 (compared ignoring case) aborts with the bank's message.
            if (!"SUC0000".equalsIgnoreCase(response.getResponseCode())) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常：%s", "ClientIdUtil_0",
                        "ebg-aqap-banks-cmb-ecny", new Object[0]),
                        response.getResponseMessage()));
            }
            JSONObject request = JSONObject.parseObject(rspStr);
            JSONObject resp = request.getJSONObject("response");
            JSONObject body = resp.getJSONObject("body");
            JSONArray array = body.getJSONArray("ntrtvbftz");
            // No ntrtvbftz entries yields an empty string, which EcnyUtil treats as a missing
            // value.
            if (array == null || array.size() == 0) {
                return "";
            }
            if (array != null && array.size() == 1) {
                JSONObject object = (JSONObject)array.get(0);
                return object.getString("fctval");
            } else {
                // Several entries are joined by commas, e.g. values A and B give "A,B", and
                // EcnyUtil rejects such a result.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    result.append(object.getString("fctval"));
                    if(i < array.size() - 1){
                        result.append(',');
                    }
                }
                return result.toString();
            }
        }
        // Reached only when PostUtil returns a null or empty reply.
        return null;
    }

}
