package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.ecny.service.CMBEBBankResponse;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Reads the bank's reply: the Base64 text of the IV and the encrypted
 * {"response":{"head":{..},"body":{..}}}, as MsgPacker secures a request; plain JSON under
 * CLOUD_TYPE PRE, where the front machine has already opened it.
 */
public class MsgParser {

    public static String getReceMsg(String reply, EBGLogger logger) {
        if (BankBusinessConfig.isPreCloud()) {
            logger.info("银行返回的明文报文：" + reply);
            return reply;
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(reply.trim());
            byte[] iv = Arrays.copyOf(data, MsgPacker.IV_LENGTH);
            byte[] plain = MsgPacker.cipher(Cipher.DECRYPT_MODE, iv).doFinal(data, MsgPacker.IV_LENGTH, data.length - MsgPacker.IV_LENGTH);
            String json = new String(plain, Charset.forName(EBContext.getContext().getBankLoginValue("charset")));
            logger.info("银行返回的明文报文：" + json);
            return json;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回报文解密失败：%s",
                    "MsgParser_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), reply), e);
        }
    }

    /**
     * The response code and message are response.head.resultcode and resultmsg; the flow number is
     * the head's reqid.
     */
    public static BankResponse getResponse(String json, EBGLogger logger) {
        JSONObject head = JSONObject.parseObject(json).getJSONObject("response").getJSONObject("head");
        CMBEBBankResponse response = new CMBEBBankResponse();
        response.setResponseCode(head.getString("resultcode"));
        response.setResponseMessage(head.getString("resultmsg"));
        response.setFlowNum(head.getString("reqid"));
        return response;
    }
}
