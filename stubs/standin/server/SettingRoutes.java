/*
 * The device-setting endpoints of the HTTP API server stand-in: the linkage list of a detector or
 * fresh-air fan (api2/device/getLinkList: the account's cleaners, each linked or not as the
 * cleaner itself reports to the cloud, with its link number and the clean-mode threshold and fan
 * gears kept for it) and keeping those threshold and gears (api2/device/setParam).
 */
package standin.server;

import standin.device.StandInDevice;
import standin.device.WorkServer;
import standin.server.StandInServer.Failure;
import standin.server.Store.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingRoutes {

    /** Clean-mode values of a cleaner nobody set yet: PM2.5 threshold, upper and lower gear. */
    private static final String THRESHOLD = "10", UPPER = "4", LOWER = "2";

    private SettingRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.route("api2/device/getLinkList", r -> {
            Account account = store.signedIn(r);
            Store.Device host = store.held(r);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Integer> numbers = new ArrayList<>();
            for (Store.Device each : store.devices.values()) {
                // cleaners link to a detector (type 1) or a fan (type 4); a detector also drives a fan
                boolean cleaner = "2".equals(each.deviceType) || "3".equals(each.deviceType)
                        || "4".equals(each.deviceType) && "1".equals(host.deviceType);
                if (each == host || !cleaner || !holds(account, each)) {
                    continue;
                }
                StandInDevice device = WorkServer.device(each.macAddress);
                boolean link = device != null && host.macAddress.equals(device.linkedTo());
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("deviceName", each.deviceName);
                entry.put("label", each.label);
                entry.put("deviceType", each.deviceType);
                entry.put("macAddress", each.macAddress);
                entry.put("number", link ? String.valueOf(device.linkNumber()) : "0");
                entry.put("link", link);
                entry.put("upperThreshold", Double.parseDouble(each.params.getOrDefault("upperThreshold", THRESHOLD)));
                entry.put("upperSpeed", Integer.parseInt(each.params.getOrDefault("upperSpeed", UPPER)));
                entry.put("lowerThreshold", Double.parseDouble(each.params.getOrDefault("lowerThreshold", THRESHOLD)));
                entry.put("lowerSpeed", Integer.parseInt(each.params.getOrDefault("lowerSpeed", LOWER)));
                list.add(entry);
                if (link) {
                    numbers.add(device.linkNumber());
                }
            }
            Map<String, Object> answer = StandInServer.ok(list);
            answer.put("linkNumber", numbers);
            return answer;
        });
        server.route("api2/device/setParam", r -> {
            Store.Device device = store.devices.get(r.need("macAddress", "设备MAC地址不能为空").toUpperCase());
            if (device == null) {
                throw new Failure("设备不存在");
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (String name : new String[]{"upperThreshold", "lowerThreshold", "upperSpeed", "lowerSpeed"}) {
                String value = r.need(name, "参数不能为空");
                try {
                    if (name.endsWith("Speed")) {
                        Integer.parseInt(value);
                    } else {
                        Double.parseDouble(value);
                    }
                } catch (NumberFormatException e) {
                    throw new Failure("参数错误");
                }
                values.put(name, value);
            }
            device.params.putAll(values);
            StandInServer.log("clean-mode values of " + device.macAddress + ": " + values);
            return StandInServer.ok(null);
        });
    }

    /** Whether the account owns the device or was given a share of it. */
    private static boolean holds(Account account, Store.Device device) {
        return account.phone.equals(device.username) || device.sharedWith.contains(account.phone);
    }
}
