/*
 * Collects the string parameters of a password-recovery request into one HashMap through chained
 * setters, starting from create() because the constructor is private. Each setter stores one fixed
 * key and returns the same instance. map() hands out that same map, so setter calls made later
 * still change what the caller holds.
 */
package com.pelralia.threefivetwoaircleaner.network.http.account.model;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordRequest {
    private Map<String, String> map = new HashMap<>();

    private FindPasswordRequest(){}

    public static FindPasswordRequest create(){
        return new FindPasswordRequest();
    }

    public FindPasswordRequest appType(String appType){
        map.put("appType", appType);
        return this;
    }

    public FindPasswordRequest appVersion(String appVersion){
        map.put("appVersion", appVersion);
        return this;
    }

    public FindPasswordRequest email(String email){
        map.put("email", email);
        return this;
    }

    public Map<String, String> map(){
		return map;
	}

    public FindPasswordRequest newPwd(String newPwd){
        map.put("newPwd", newPwd);
        return this;
    }

    public FindPasswordRequest sms(String sms){
        map.put("sms", sms);
        return this;
    }
}
