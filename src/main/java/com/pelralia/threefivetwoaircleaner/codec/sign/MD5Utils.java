/*
 * MD5 digests as 32 lower-case hex characters. getMD5(Map) signs request parameters: the
 * parameters are joined as "key=value" pairs with "&", keys in alphabetical order (the same string
 * RsaSigner signs), and the digest of that string is the signature.
 */
package com.pelralia.threefivetwoaircleaner.codec.sign;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Utils {

    public static String getMD5(Map<String, Object> params) {
        return getMD5(RsaSigner.buildQueryString(params));
    }

    /**
     * A null input gives null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
