/*
 * Request token sent as "http_request_token" with the SMS-code request: the MD5 signature of the
 * request's other parameters (see MD5Utils).
 */
package com.pelralia.threefivetwoaircleaner.util;

import com.pelralia.threefivetwoaircleaner.codec.sign.MD5Utils;

import java.util.Map;

public class SignatureUtils {

    public static String generateRequestToken(Map<String, Object> params) {
        return MD5Utils.getMD5(params);
    }
}
