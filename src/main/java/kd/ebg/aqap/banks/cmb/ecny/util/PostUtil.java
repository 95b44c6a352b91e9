/*
 * Sends an already packed message to the bank over HTTP and returns the reply text. The URL,
 * charset and timeout all come from the bank login values of the current EBContext, so that
 * context must be filled before any call. sendMsgForPay only forwards to sendMsg. Any failure
 * inside the try, from a refused connection to a read timeout, comes out as one service exception
 * carrying the underlying message.
 */
package kd.ebg.aqap.banks.cmb.ecny.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * Posts a packed message to exchangeProtocol://ip:exchangePort/exchangeUri, form-encoded, with
 * the timeout (minutes) and charset of the bank login, and returns the reply body.
 */
public class PostUtil {

    public static String sendMsg(String msg) {
        EBContext context = EBContext.getContext();
        // The protocol is lower-cased so that a login value of HTTP or HTTPS gives a valid scheme.
        // The URI is appended as it is, so it must begin with a slash, as /cdcserver/api/v2 does.
        String url = context.getBankLoginValue("exchangeProtocol").toLowerCase() + "://" + context.getBankLoginValue("ip")
                + ":" + context.getBankLoginValue("exchangePort") + context.getBankLoginValue("exchangeUri");
        Charset charset = Charset.forName(context.getBankLoginValue("charset"));
        // The login value is in minutes: a value of 1 gives 1 * 60 * 1000 = 60000 ms, used for
        // both connect and read. A non-numeric value throws here, before the try, so it is not
        // wrapped.
        int timeout = Integer.parseInt(context.getBankLoginValue("timeout")) * 60 * 1000;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + charset.name());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(msg.getBytes(charset));
            }
            // A status of 400 or above reads the error stream instead, so an error body is
            // returned as the reply rather than thrown.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                stream.transferTo(reply);
            }
            // The reply is decoded with the same charset as the request.
            return reply.toString(charset);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("与银行通讯异常：%s",
                    "PostUtil_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), e.getMessage()), e);
        }
    }

    /**
     * A payment goes the same way; it is sent once, as every message is.
     */
    public static String sendMsgForPay(String msg) {
        return sendMsg(msg);
    }
}
