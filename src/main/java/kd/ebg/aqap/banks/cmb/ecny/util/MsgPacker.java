package kd.ebg.aqap.banks.cmb.ecny.util;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmb.ecny.BankBusinessConfig;
import kd.ebg.aqap.banks.cmb.ecny.CmbEcnyMetaDataImpl;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

/**
 * Secures a request for the bank. The request JSON gets a signature object whose sigdat is first a
 * placeholder; that text is signed with the user's private key (rsa_key), the signature takes the
 * placeholder's place, and the whole is encrypted with the user's symmetric key (aes_key). Under
 * sign_type SM that is SM3withSM2 and SM4, under AES it is SHA256withRSA and AES. The ciphertext
 * is the random IV followed by the CBC blocks, Base64'd. Key files hold Base64 text: the symmetric
 * key itself, and the private key in PKCS#8.
 */
public class MsgPacker {

    static final Provider BC = new BouncyCastleProvider();

    static final String SIGDAT_PLACEHOLDER = "__signature_sigdat__";

    static final int IV_LENGTH = 16;

    /**
     * Returns the form-encoded body (UID, ALG, DATA, FUNCODE) to post, or under CLOUD_TYPE PRE the
     * plain JSON, which the front machine secures itself.
     */
    public static String getSendMsg(JSONObject request, EBGLogger logger, String bizCode) {
        logger.info("发送给银行的明文报文：" + request.toJSONString());
        if (BankBusinessConfig.isPreCloud()) {
            return request.toJSONString();
        }
        EBContext context = EBContext.getContext();
        String uid = context.getBankLoginValue(CmbEcnyMetaDataImpl.LGNNAM);
        boolean sm = isSM(context.getBankLoginValue(CmbEcnyMetaDataImpl.signType));
        Charset charset = Charset.forName(context.getBankLoginValue("charset"));
        try {
            JSONObject signature = new JSONObject();
            signature.put("sigtim", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            signature.put("sigdat", SIGDAT_PLACEHOLDER);
            request.put("signature", signature);
            String unsigned = request.toJSONString();
            Signature signer = Signature.getInstance(sm ? "SM3withSM2" : "SHA256withRSA", BC);
            byte[] privateKey = readKey(CmbEcnyMetaDataImpl.rsaKey);
            signer.initSign(KeyFactory.getInstance(sm ? "EC" : "RSA", BC).generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
            signer.update(unsigned.getBytes(charset));
            String signed = unsigned.replace(SIGDAT_PLACEHOLDER, Base64.getEncoder().encodeToString(signer.sign()));

            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(signed.getBytes(charset));
            byte[] data = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return "UID=" + URLEncoder.encode(uid, charset)
                    + "&ALG=" + (sm ? CmbEcnyMetaDataImpl.SIGN_TYPE_SM : CmbEcnyMetaDataImpl.SIGN_TYPE_AES)
                    + "&DATA=" + URLEncoder.encode(Base64.getEncoder().encodeToString(data), charset)
                    + "&FUNCODE=" + URLEncoder.encode(bizCode, charset);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("报文签名加密失败：%s",
                    "MsgPacker_0", "ebg-aqap-banks-cmb-ecny", new Object[0]), e.getMessage()), e);
        }
    }

    /**
     * The symmetric cipher of the configured sign_type with the key of aes_key: SM4 unless the type
     * is AES.
     */
    static Cipher cipher(int mode, byte[] iv) throws Exception {
        String algorithm = isSM(EBContext.getContext().getBankLoginValue(CmbEcnyMetaDataImpl.signType)) ? "SM4" : "AES";
        Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding", BC);
        cipher.init(mode, new SecretKeySpec(readKey(CmbEcnyMetaDataImpl.aesKey), algorithm), new IvParameterSpec(iv));
        return cipher;
    }

    private static boolean isSM(String signType) {
        return !CmbEcnyMetaDataImpl.SIGN_TYPE_AES.equalsIgnoreCase(signType);
    }

    private static byte[] readKey(String loginKey) throws Exception {
        String file = EBContext.getContext().getBankLoginValue(loginKey);
        return Base64.getMimeDecoder().decode(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII).trim());
    }
}
