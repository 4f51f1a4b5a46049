/*
 * Produces a SHA1withRSA signature over a parameter map. Keys are sorted and joined as name=value
 * pairs with &, the string is encoded as UTF-8, and it is signed with an RSA private key that
 * RunSetting.secret supplies as hex-encoded PKCS#8 bytes. The signature is then Base64-encoded.
 * The two entry points differ in their failure value and in whether Base64 line breaks are kept.
 */
package com.pelralia.threefivetwoaircleaner.codec;

import android.util.Base64;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * RSA签名计算工具类
 *
 */
public class RsaSigner {

    /**
     * 签名算法
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 签名
     */
    public static String signParams(Map<String, Object> params) {
        try {
            String keyHex = RunSetting.secret("YOUR_PKCS8_PRIVATE_KEY_HEX");
            String dataStr = buildQueryString(params);
            byte[] dataBytes = dataStr.getBytes("UTF-8");
            PrivateKey privateKey = loadPrivateKey(keyHex);
            byte[] signBytes = signSha1(privateKey, dataBytes);
            // Base64.DEFAULT inserts newlines, and they are removed so the signature is one line.
            // Any exception, including the one from a null query string when params is null, is
            // printed and null is returned.
            return encodeBase64(signBytes).replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名算法（私钥串先经过URL编码）
     * @param params 参数
     * @return Base64编码的签名，失败时返回空字符串
     */
    public static String signParamsEncoded(Map<String, Object> params) {
        String dataStr = buildQueryString(params);
        String resultStr = "";
        try {
            String keyHex = RunSetting.secret("YOUR_PKCS8_PRIVATE_KEY_HEX");
            // URL encoding leaves letters and digits as they are, so a key made only of hex digits
            // reaches loadPrivateKey unchanged.
            keyHex = URLEncoder.encode(keyHex, "UTF-8");
            byte[] dataBytes = dataStr.getBytes("UTF-8");
            PrivateKey privateKey = loadPrivateKey(keyHex);
            byte[] signBytes = signSha1(privateKey, dataBytes);
            // Unlike signParams, this keeps the newlines from Base64.DEFAULT and returns the empty
            // string on failure.
            resultStr = encodeBase64(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static byte[] hexToBytes(String hexString) {
        if (isBlank(hexString)) {
            return null;
        }
        int len = hexString.length();
        // Odd lengths return null rather than dropping a digit. Each pair then becomes one byte,
        // so "FF" becomes -1.
        if (len % 2 != 0) {
            return null;
        }
        int newLen = len / 2;
        byte[] result = new byte[newLen];
        for (int i = 0; i < newLen; i++) {
            String str = hexString.substring(2 * i, 2 * i + 2);
            result[i] = (byte) Integer.parseInt(str, 16);
        }
        return result;
    }

    /**
     * 载入RSA私钥
     * @param keyHex HEX编码过的私钥内容
     */
    public static PrivateKey loadPrivateKey(String keyHex) throws Exception {
        byte[] keyBytes = hexToBytes(keyHex);
        KeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        // The hex decodes to PKCS#8 bytes, which KeyFactory turns into an RSA key. Malformed input
        // throws, and both sign methods catch it.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 计算给定数据的SHA1签名结果
     *
     * @param privateKey RSA私钥
     * @param data       要计算签名的原始数据,注意数据的具体编码
     * @return SHA1签名结果
     */
    public static byte[] signSha1(PrivateKey privateKey, byte[] data) throws Exception {
        // A new Signature is created on each call, so no signing state is shared between calls.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return signature.sign();
    }

    /**
     * 把16进制编码的字符串转换成二进制数据
     */
    public static byte hexToByte(String str) {
        // Non-hex input throws NumberFormatException.
        return (byte) Integer.parseInt(str, 16);
    }

    /**
     * 生成RSA签名时的数据串
     *
     * @param params 需要被拼接成字符串的参数组
     * @return 被拼接的字符串
     */
    public static String buildQueryString(Map<String, Object> params) {
        if (null == params) {
            return null;
        }

        // 构造URL查询参数段字符串
        StringBuffer strBuf = new StringBuffer();
        List<String> paramNames = new ArrayList<>(params.keySet());// 生成key按字母先后顺序排列的数组
        // Natural String order is case-sensitive, so upper-case keys sort before lower-case ones.
        // For example, {b=2, a=1} becomes "a=1&b=2".
        Collections.sort(paramNames);

        for (int index = 0; index < paramNames.size(); index++) {
            String name = paramNames.get(index);
            Object value = params.get(name);
            // Values are joined by string concatenation without URL encoding, so a null value
            // appears as "null".
            String param = (index == 0 ? "" : "&") + name + "=" + value;
            strBuf.append(param);
        }
        return strBuf.toString();
    }

    /**
     * Base64编码函数
     */
    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 判断给定的字符串否空白串。
     * 空白串是指由空格、制表符、回车符、换行符组成的字符串
     * 若输入字符串为null或空字符串，返回true
     *
     * @param input 判断的字符数组
     * @return true表示空白字符串 false表示非空字符串
     */
    public static boolean isBlank(String input) {
        // trim strips every character up to U+0020, so a string of only spaces, tabs or line
        // breaks counts as blank.
        return (input == null || input.trim().length() == 0);
    }
}
