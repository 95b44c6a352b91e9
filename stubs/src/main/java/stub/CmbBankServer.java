/*
 * The whole state is in memory: balances and transactions loaded from the settings are changed in
 * place, and payments and the counter behind the APP and MSG numbers start empty, so a restart
 * goes back to the file.
 */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the CMB digital wallet (e-CNY) gateway, which cannot be reached here: a small HTTP
 * server on 127.0.0.1 that answers the functions the plug-in sends from its own state, loaded from
 * a settings file (stubs/bank.json) and changed by each call.
 *
 * A request is the form UID, ALG, DATA, FUNCODE: DATA is the Base64 of a random 16-byte IV and the
 * request JSON encrypted (CBC) with the user's registered symmetric key (SM4 or AES by ALG); the
 * signature.sigdat of that JSON is the signature (SM3withSM2 or SHA256withRSA) of the same text
 * with sigdat still "__signature_sigdat__", checked with the user's registered public key. The
 * reply is secured the same way, with the user's symmetric key. A request it cannot read gets the
 * plain reply {"ErrMsg":..}; a plain JSON request, as a front machine forwards, a plain reply.
 */
public class CmbBankServer {
    private static final Provider BC = new BouncyCastleProvider();
    private static final String SIGDAT_PLACEHOLDER = "__signature_sigdat__";
    private static final String OK = "SUC0000";

    private final JSONObject users;
    private final JSONObject wallets;
    private final JSONArray transactions;
    private final int pageSize;
    private final Map<String, JSONObject> payments = new HashMap<>();
    private final HttpServer server;
    private int counter;

    public CmbBankServer(JSONObject settings, int port) throws IOException {
        users = settings.getJSONObject("users");
        wallets = settings.getJSONObject("wallets");
        transactions = settings.getJSONArray("transactions");
        pageSize = settings.getIntValue("pageSize");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the bank on the port given, else on the settings' port: CmbBankServer [settings] [port]. */
    public static void main(String[] args) throws Exception {
        JSONObject settings = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "stubs/bank.json")), StandardCharsets.UTF_8));
        CmbBankServer bank = new CmbBankServer(settings, args.length > 1 ? Integer.parseInt(args[1]) : settings.getIntValue("port"));
        bank.start();
        System.out.println("CMB wallet gateway stand-in on http://127.0.0.1:" + bank.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String reply;
        // A body starting with { is answered as plain JSON under the userid of its head, with no
        // decryption or signature check.
        if (text.startsWith("{")) {
            JSONObject request = JSONObject.parseObject(text).getJSONObject("request");
            reply = answer(request.getJSONObject("head").getString("userid"), request).toJSONString();
        } else {
            reply = secured(text);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String secured(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject user = users.getJSONObject(String.valueOf(fields.get("UID")));
        if (user == null) {
            return errMsg("unknown UID " + fields.get("UID"));
        }
        boolean sm = "SM".equals(fields.get("ALG"));
        JSONObject message;
        try {
            byte[] data = Base64.getDecoder().decode(fields.get("DATA"));
            // The first 16 bytes of DATA are the IV and the rest the cipher text; DATA shorter
            // than 16 bytes fails in doFinal and gets an ErrMsg reply.
            String text = new String(cipher(Cipher.DECRYPT_MODE, user, sm, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            message = JSONObject.parseObject(text);
            String sigdat = message.getJSONObject("signature").getString("sigdat");
            Signature verifier = Signature.getInstance(sm ? "SM3withSM2" : "SHA256withRSA", BC);
            verifier.initVerify(KeyFactory.getInstance(sm ? "EC" : "RSA", BC).generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(user.getString("publicKey")))));
            // Putting the placeholder back where sigdat stood rebuilds the text that was signed.
            verifier.update(text.replace(sigdat, SIGDAT_PLACEHOLDER).getBytes(StandardCharsets.UTF_8));
            if (!verifier.verify(Base64.getDecoder().decode(sigdat))) {
                return errMsg("signature check failed");
            }
        } catch (Exception e) {
            return errMsg("request cannot be read: " + e);
        }
        JSONObject response = answer(fields.get("UID"), message.getJSONObject("request"));
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, user, sm, iv).doFinal(response.toJSONString().getBytes(StandardCharsets.UTF_8));
            byte[] data = Arrays.copyOf(iv, 16 + encrypted.length);
            System.arraycopy(encrypted, 0, data, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(data);
        } catch (Exception e) {
            return errMsg("reply cannot be secured: " + e);
        }
    }

    private static Cipher cipher(int mode, JSONObject user, boolean sm, byte[] iv) throws Exception {
        String algorithm = sm ? "SM4" : "AES";
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", BC);
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(user.getString("symmetricKey")), algorithm), new IvParameterSpec(iv));
        return cipher;
    }

    private static String errMsg(String message) {
        JSONObject reply = new JSONObject();
        reply.put("ErrMsg", message);
        return reply.toJSONString();
    }

    /** Answers one request {"head":..,"body":..} of the user: {"response":{"head":..,"body":..}}. */
    private synchronized JSONObject answer(String uid, JSONObject request) {
        JSONObject head = request.getJSONObject("head");
        JSONObject body = request.getJSONObject("body");
        JSONObject out = new JSONObject();
        String error;
        try {
            // answer is synchronized, so calls that change balances, payments and the counter run
            // one at a time.
            error = dispatch(uid, head.getString("funcode"), body, out);
        } catch (RuntimeException e) {
            error = "request not understood: " + e;
        }
        JSONObject replyHead = new JSONObject();
        replyHead.put("funcode", head.getString("funcode"));
        replyHead.put("userid", uid);
        replyHead.put("reqid", head.getString("reqid"));
        // Every error gets the one code CDC0001, with the error text as resultmsg.
        replyHead.put("resultcode", error == null ? OK : "CDC0001");
        replyHead.put("resultmsg", error == null ? "成功" : error);
        JSONObject response = new JSONObject();
        response.put("head", replyHead);
        response.put("body", out);
        JSONObject reply = new JSONObject();
        reply.put("response", response);
        return reply;
    }

    /** Fills out with the answer of the function and returns null, or returns the error. */
    private String dispatch(String uid, String funcode, JSONObject body, JSONObject out) {
        JSONObject user = users.getJSONObject(uid);
        if (user == null) {
            return "unknown user " + uid;
        }
        switch (String.valueOf(funcode)) {
            case "DCLISMOD": {
                JSONArray list = new JSONArray();
                JSONArray modes = user.getJSONObject("busmods").getJSONArray(body.getString("buscod"));
                for (int i = 0; modes != null && i < modes.size(); i++) {
                    list.add(item("buscod", body.getString("buscod"), "busmod", modes.getString(i)));
                }
                out.put("ntqmdlstz", list);
                return null;
            }
            case "DCBMDACCEX": {
                Set<String> clientIds = new LinkedHashSet<>();
                for (String walletId : wallets.keySet()) {
                    if (uid.equals(wallets.getJSONObject(walletId).getString("user"))) {
                        clientIds.add(wallets.getJSONObject(walletId).getString("clientId"));
                    }
                }
                JSONArray list = new JSONArray();
                for (String clientId : clientIds) {
                    list.add(item("buscod", body.getJSONArray("ntrtvbftx").getJSONObject(0).getString("buscod"), "fctval", clientId));
                }
                out.put("ntrtvbftz", list);
                return null;
            }
            case "WALLETBALANCE": {
                JSONObject query = body.getJSONArray("BDMTRSBAX1").getJSONObject(0);
                String error = checkWallet(uid, user, query);
                if (error == null) {
                    String balance = wallets.getJSONObject(query.getString("walletId")).getString("balance");
                    out.put("BDMTRSBAZ1", list(item("walletId", query.getString("walletId"), "availableBalance", balance, "updatedBal", balance)));
                }
                return error;
            }
            case "TRANSFEROPERATE":
            case "TOWALLETOPERATE":
            case "TOACCOUNTOPERATE":
                return pay(uid, user, funcode, body.getJSONArray("WATANOPRX1").getJSONObject(0), out);
            case "TRANSFLOWBYRE": {
                JSONObject query = body.getJSONArray("WATANREFX1").getJSONObject(0);
                String error = checkWallet(uid, user, query);
                JSONObject payment = payments.get(query.getString("referenceNbr"));
                boolean found = payment != null && payment.getString("walletId").equals(query.getString("walletId"));
                out.put("WATANFLWZ1", found ? list(payment) : new JSONArray());
                return error;
            }
            case "TRANSLIST":
                return transList(uid, user, body.getJSONArray("BDMTRSQYX1").getJSONObject(0), out);
            default:
                return "unknown funcode " + funcode;
        }
    }

    /** A wallet of the user, with its client id and, when given, a business mode of the user. */
    private String checkWallet(String uid, JSONObject user, JSONObject query) {
        JSONObject wallet = wallets.getJSONObject(query.getString("walletId"));
        if (wallet == null || !uid.equals(wallet.getString("user"))) {
            return "钱包不存在：" + query.getString("walletId");
        }
        if (!wallet.getString("clientId").equals(query.getString("clientId"))) {
            return "客户号与钱包不符：" + query.getString("clientId");
        }
        JSONArray modes = user.getJSONObject("busmods").getJSONArray("N70020");
        if (query.containsKey("busmod") && (modes == null || !modes.contains(query.getString("busmod")))) {
            return "业务模式不符：" + query.getString("busmod");
        }
        return null;
    }

    /**
     * Transfer to a wallet, top up the wallet from a bank account, or bring the wallet's money to a
     * bank account: the payment is recorded under its reference, with status S1 when the money
     * moved and F1 when the wallet's balance was too small.
     */
    private String pay(String uid, JSONObject user, String funcode, JSONObject order, JSONObject out) {
        String error = checkWallet(uid, user, order);
        if (error != null) {
            return error;
        }
        String reference = order.getString("referenceNbr");
        if (payments.containsKey(reference)) {
            return "业务参考号重复：" + reference;
        }
        JSONObject wallet = wallets.getJSONObject(order.getString("walletId"));
        BigDecimal amount = new BigDecimal(order.getString("transAmount"));
        boolean topUp = "TOWALLETOPERATE".equals(funcode);
        boolean transfer = "TRANSFEROPERATE".equals(funcode);
        String counterparty = transfer ? order.getString("counterpartyWalletId") : order.getString("accountNbr");
        String counterpartyName = transfer ? order.getString("counterpartyName") : order.getString("counterpartyAcctName");
        String remark = transfer ? order.getString("remarks") : order.getString("remarkTextClient");
        JSONObject payment = item("referenceNbr", reference, "walletId", order.getString("walletId"), "appNbr", "APP" + (++counter));
        // A payment settles at once: a top-up never checks any balance, and a payout or transfer
        // above the balance (150 from a balance of 100) is stored as F1 and moves nothing, yet
        // keeps its reference, so a retry with it is refused as a duplicate.
        if (!topUp && wallet.getBigDecimal("balance").compareTo(amount) < 0) {
            payment.put("status", "F1");
            payment.put("errmsg", "钱包余额不足");
        } else {
            payment.put("status", "S1");
            record(order.getString("walletId"), topUp ? "C" : "D", amount, counterparty, counterpartyName, order.getString("counterpartyBankID"), remark, reference);
            JSONObject other = wallets.getJSONObject(counterparty);
            // The other side is credited only when the counterparty is a wallet of the settings.
            if (transfer && other != null) {
                record(counterparty, "C", amount, order.getString("walletId"), wallet.getString("name"), null, remark, reference);
            }
        }
        payments.put(reference, payment);
        out.put("WATANFLWZ1", list(payment));
        return null;
    }

    /** Moves the wallet's balance and records the transaction. */
    private void record(String walletId, String direction, BigDecimal amount, String counterparty, String counterpartyName,
                        String counterpartyBank, String remark, String reference) {
        JSONObject wallet = wallets.getJSONObject(walletId);
        BigDecimal balance = wallet.getBigDecimal("balance").add("C".equals(direction) ? amount : amount.negate());
        wallet.put("balance", balance.toPlainString());
        LocalDateTime now = LocalDateTime.now();
        transactions.add(item("walletId", walletId, "transDate", now.format(DateTimeFormatter.BASIC_ISO_DATE),
                "machineTime", now.format(DateTimeFormatter.ofPattern("HHmmss")), "direction", direction,
                "transAmount", amount.toPlainString(), "acctOnlineBal", balance.toPlainString(),
                "ctpAcctNbr", counterparty, "ctpAcctName", counterpartyName, "ctpAcctOpnBankId", counterpartyBank,
                "remarkTextClt", remark, "transSequence", reference, "messageId", "MSG" + (++counter)));
    }

    /**
     * The wallet's transactions of the date range, pageSize a page; BDMTRSQYY1 carries the query
     * with resumeFlag Y and the index of the next record while more remain, N on the last page.
     */
    private String transList(String uid, JSONObject user, JSONObject query, JSONObject out) {
        String error = checkWallet(uid, user, query);
        if (error != null) {
            return error;
        }
        String begin = query.getString("beginTransDate");
        String end = query.getString("endTransDate");
        JSONArray matching = new JSONArray();
        for (int i = 0; i < transactions.size(); i++) {
            JSONObject transaction = transactions.getJSONObject(i);
            String date = transaction.getString("transDate");
            // Dates compare as text, which orders yyyyMMdd strings such as record writes.
            if (transaction.getString("walletId").equals(query.getString("walletId")) && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                matching.add(transaction);
            }
        }
        // With pageSize 10 and 25 matches, a missing resumeIndex reads as 0: pages 0–9 and 10–19
        // come with Y, and 20–24 with N and resumeIndex 25.
        int from = query.getIntValue("resumeIndex");
        int to = Math.min(from + pageSize, matching.size());
        out.put("BDMTRSQYZ1", new JSONArray(matching.subList(Math.min(from, to), to)));
        JSONObject resume = (JSONObject) query.clone();
        resume.put("resumeFlag", to < matching.size() ? "Y" : "N");
        resume.put("resumeIndex", to);
        out.put("BDMTRSQYY1", list(resume));
        return null;
    }

    private static JSONObject item(String... keysAndValues) {
        // An ordered JSONObject keeps the keys in the order given.
        JSONObject item = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            item.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return item;
    }

    private static JSONArray list(JSONObject item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }
}
