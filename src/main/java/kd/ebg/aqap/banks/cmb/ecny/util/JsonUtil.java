package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.egf.common.context.EBContext;

/**
 * Builds the request JSON of the digital wallet API: {"request":{"head":{..},"body":{..}}}.
 */
public class JsonUtil {

    /**
     * The head names the function, the user (the UID of the bank login, lgnnam) and the request id.
     */
    public static JSONObject getHead(String bizCode, String reqId) {
        JSONObject head = new JSONObject();
        head.put("funcode", bizCode);
        head.put("userid", EBContext.getContext().getBankLoginValue(CmbEcnyMetaDataImpl.LGNNAM));
        head.put("reqid", reqId);
        return head;
    }

    public static JSONObject getrequest(JSONObject head, JSONObject body) {
        JSONObject request = new JSONObject();
        request.put("head", head);
        request.put("body", body);
        JSONObject json = new JSONObject();
        json.put("request", request);
        return json;
    }
}
