/*
 * Looks up the business modes the bank lists for a business code, and pads serial numbers with
 * zeros. packSearch builds a DCLISMOD request whose body carries only the code. getBusMod sends
 * that request, checks for SUC0000, and reads the busmod values from the ntqmdlstz list.
 * getSerialNo is separate from the lookup and only left-pads strings.
 */
package kd.ebg.aqap.banks.cmb.ecny.service.payment;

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

public class BusModUtil {
    /**
     * 业务模式查询报文的BODY体拼接
     */
    public static String packSearch(String code) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(BusModUtil.class);
        JSONObject body = new JSONObject();
        body.put("buscod", code);//业务编码
        //拼接HEAD体
        String bizCode = "DCLISMOD";
        // Each request gets a fresh sequence from Sequence.genSequence for its head.
        JSONObject head = JsonUtil.getHead(bizCode, Sequence.genSequence());
        //拼接整体
        JSONObject request = JsonUtil.getrequest(head, body);
        return MsgPacker.getSendMsg(request, logger, bizCode);
    }

    /**
     * Returns null when the bank's reply is empty, an empty string when the reply lists no modes,
     * the mode itself for a single entry, and all modes joined by commas for several. A code other
     * than SUC0000 throws instead.
     */
    public static String getBusMod(String code) throws EBServiceException {
        EBGLogger logger = EBGLogger.getInstance().getLogger(BusModUtil.class);
        String rspStr;
        //拼装查询报文
        String rqstStr = packSearch(code);
        logger.info("业务模式查询发送给银行的最终数据："+rqstStr);
        //发送给银行 获得响应报文
        rspStr = PostUtil.sendMsg(rqstStr);
        // Only a non-empty reply is decoded. A null or empty reply skips parsing and falls through
        // to return null.
        if(StringUtils.isNotEmpty(rspStr)){
            //处理响应的报文
            rspStr = MsgParser.getReceMsg(rspStr, logger);
            BankResponse bankResponse = MsgParser.getResponse(rspStr, logger);//获得应答信息
            final String sucessCode = "SUC0000";
            //应答码不为SUC0000时抛出异常
            if (!sucessCode.equalsIgnoreCase(bankResponse.getResponseCode())) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回异常：%s","BusModUtil_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), bankResponse.getResponseMessage()));
            }
            //处理银行回执的响应报文
            JSONObject json = JSONObject.parseObject(rspStr);
            JSONObject responsejson = json.getJSONObject("response");
            JSONObject body = responsejson.getJSONObject("body");
            JSONArray ntqmdlstz = body.getJSONArray("ntqmdlstz");
            if(ntqmdlstz == null || ntqmdlstz.size()==0){
                return "";
            }else if(ntqmdlstz != null && ntqmdlstz.size()==1){
                JSONObject object = (JSONObject)ntqmdlstz.get(0);
                String busMod =object.getString("busmod");
                return busMod;
            }else {
                //多个业务模式以逗号分隔
                StringBuilder result = new StringBuilder();
                // For entries with busmod A, B and C, a comma goes after every entry except the
                // last, giving A,B,C. An entry without busmod appends the text null, as
                // StringBuilder does for a null String.
                for(int i=0; i<ntqmdlstz.size(); i++){
                    JSONObject object = ntqmdlstz.getJSONObject(i);
                    result.append(object.getString("busmod"));
                    if(i < ntqmdlstz.size()-1){
                        result.append(',');
                    }
                }
                return result.toString();
            }

        }
        return null;
    }

    // 序号不足8位时前面补0
    public static String getSerialNo(String no) {
        // Strings of one to seven characters are padded to eight; for example, 42 becomes
        // 00000042. An empty string, or one of eight or more characters, is returned unchanged,
        // and null throws NullPointerException.
        if (no.length() == 1) {
            return "0000000" + no;
        } else if (no.length() == 2) {
            return "000000" + no;
        } else if (no.length() == 3) {
            return "00000" + no;
        } else if (no.length() == 4) {
            return "0000" + no;
        } else if (no.length() == 5) {
            return "000" + no;
        } else if (no.length() == 6) {
            return "00" + no;
        } else if (no.length() == 7) {
            return "0" + no;
        } else {
            return no;
        }
    }
}
