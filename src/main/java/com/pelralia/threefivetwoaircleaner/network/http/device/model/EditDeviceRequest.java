/*
 * Accumulates device-edit parameters in one HashMap through chained setters, skipping empty
 * strings and zero coordinates. sign() then computes RsaSigner.signParamsEncoded over the map and
 * stores the result under the key sign. Call sign() last, because setters called afterwards are
 * not covered. Since sign lands in the same map, a second sign() call signs a map that already
 * contains the earlier signature.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

import com.pelralia.threefivetwoaircleaner.codec.RsaSigner;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EditDeviceRequest {
    private Map<String, Object> map = new HashMap<String, Object>();

    public EditDeviceRequest address(String province, String city,
                                     String district) {
        if (!StringUtils.isEmpty(province)) {
            map.put("province", province);
        }
        if (!StringUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!StringUtils.isEmpty(district)) {
            // The district argument is sent under the key county.
            map.put("county", district);
        }
        return this;
    }

    public EditDeviceRequest authCode(String authCode) {
        if (!StringUtils.isEmpty(authCode)) {
            map.put("authCode", authCode);
        }
        return this;
    }

    public EditDeviceRequest deviceName(String deviceName) {
        if (!StringUtils.isEmpty(deviceName)) {
            map.put("deviceName", deviceName);
        }
        return this;
    }

    public EditDeviceRequest label(String label) {
        if (!StringUtils.isEmpty(label)) {
			map.put("label", label);
		}
        return this;
    }

    public EditDeviceRequest locate(double lng, double lat) {
        // Exactly zero counts as absent here, so a coordinate of 0 is dropped: locate(0.0, 31.2)
        // sends only lat.
        if (lng != 0) {
            map.put("lng", Double.toString(lng));
        }
        if (lat != 0) {
            map.put("lat", Double.toString(lat));
        }
        return this;
    }

    public EditDeviceRequest macAddress(String macAddress) {
        if (!StringUtils.isEmpty(macAddress)) {
            map.put("macAddress", macAddress);
        }
        return this;
    }

    public Map<String, Object> map() {
        return map;
    }

    public EditDeviceRequest pmLimit(String pmLimitValue, boolean limitActivated) {
        if (!StringUtils.isEmpty(pmLimitValue)) {
            map.put("pmLimitValue", pmLimitValue);
        }
        // Unlike the value, the flag is always written, as the string true or false.
        map.put("pmLimitActivated", Boolean.toString(limitActivated));
        return this;
    }

    public EditDeviceRequest sign() {
        map.put("sign", RsaSigner.signParamsEncoded(map));
        return this;
    }

    public EditDeviceRequest token(String token) {
        map.put("token", token);
        return this;
    }

}
