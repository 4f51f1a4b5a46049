/*
 * Collects request fields into one map through chained setters. build then adds a sign entry
 * computed by RsaSigner over the fields already present and returns that same map. Instances come
 * only from create, since the constructor is private.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.model;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * 滤芯更换申请(用户) 入参自定义
 */

public class AddFilterRequest {
    private Map<String, Object> map = new HashMap<>();


    private AddFilterRequest() {

    }

    public static AddFilterRequest create() {
        return new AddFilterRequest();
    }

    public AddFilterRequest brand(String brand) {
        map.put("brand", brand);
        return this;
    }

    public Map<String, Object> build() {
        // The signature covers only the entries put before this call, so every setter must run
        // before build.
        map.put("sign", RsaSigner.signParamsEncoded(map));
        return map;
    }

    public AddFilterRequest macAddress(String macAddress) {
        map.put("macAddress", macAddress);
        return this;
    }

    public AddFilterRequest position(int position) {
        // Stored as decimal text, so a position of 2 goes into the map as "2".
        map.put("position", Integer.toString(position));
        return this;
    }

    public AddFilterRequest serialNum(String serialNum) {
        map.put("serialNum", serialNum);
        return this;
    }

    public AddFilterRequest token(String token) {
        map.put("token", token);
        return this;
    }
}
