/*
 * The filter and firmware endpoints of the HTTP API server stand-in. Filters: the filter kinds of
 * the X83's three places (added to HomeRoutes' table "filterCategories"; a kind's brand is the
 * first five characters of its filters' serial numbers), the filters that were made (table
 * "filterCodes", by serial number: its brand and the hours it has been used), checking a scanned
 * filter (api2/filter/check: a serial number that was never made is refused) and putting it in a
 * device's place (api2/filter/add, into HomeRoutes' table "filters", which api2/filter/list
 * answers). Firmware: the version of a device type's controller firmware on offer (table
 * "mcuVersions", by device type), the version each device last reported (Store.Device.mcuVersion)
 * and both of them for a device (api2/device/getMcuVersion). The system property
 * "standin.filters" adds filters made for the run ("SN=HOURS,..."), "standin.mcu" firmware on
 * offer ("TYPE=VERSION,...").
 */
package standin.server;

import standin.server.StandInServer.Failure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FilterRoutes {

    private FilterRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        for (Object[] kind : new Object[][]{{"X83PF", "初效滤网", 1, 2000, "拦截毛发、大颗粒灰尘，建议每3个月清洗"},
                {"X83HP", "HEPA滤网", 2, 4600, "高效过滤PM2.5等细颗粒物"},
                {"X83AC", "活性炭滤网", 3, 3000, "吸附甲醛、异味等有害气体"}}) {
            Map<String, Object> category = HomeRoutes.filterKind(store, (String) kind[0], (String) kind[1], "2", (Integer) kind[3]);
            category.put("position", kind[2]);
            category.put("description", kind[4]);
        }
        Map<String, Integer> codes = store.table("filterCodes");
        for (String[] made : new String[][]{{"X83PF000000000001", "0"}, {"X83HP000000000001", "0"},
                {"X83HP000000000002", "1150"}, {"X83AC000000000001", "0"}}) {
            codes.put(made[0], Integer.parseInt(made[1]));
        }
        given(System.getProperty("standin.filters", "")).forEach((serial, hours) -> codes.put(serial, Integer.valueOf(hours)));
        Map<String, String> offers = store.table("mcuVersions");
        for (String type : new String[]{"1", "2", "3", "4"}) {
            offers.put(type, "1.1_01");
        }
        offers.putAll(given(System.getProperty("standin.mcu", "")));

        server.route("api2/filter/check", r -> {
            Store.Device device = store.held(r);
            Integer used = codes.get(r.need("serialNum", "请输入SN码").toUpperCase());
            if (used == null || kind(store, r.get("serialNum")) == null) {
                throw new Failure("滤芯SN码不存在，请确认后重新输入");
            }
            StandInServer.log("filter " + r.get("serialNum") + " checked for " + device.macAddress);
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("usedTime", used);
            return answer;
        });
        server.route("api2/filter/add", r -> {
            Store.Device device = store.held(r);
            String serial = r.need("serialNum", "请输入SN码").toUpperCase();
            Map<String, Object> kind = kind(store, serial);
            if (!codes.containsKey(serial) || kind == null) {
                throw new Failure("滤芯SN码不存在，请确认后重新输入");
            }
            HomeRoutes.Filter filter = new HomeRoutes.Filter();
            filter.macAddress = device.macAddress;
            filter.brand = (String) kind.get("brand");
            filter.serialNum = serial;
            filter.position = Integer.parseInt(r.need("position", "请选择滤芯位置"));
            filter.filterLife = codes.get(serial);
            filter.lifeTimeTotal = (Integer) kind.get("lifeTimeTotal");
            filter.alarmValue = ((Number) kind.get("alarmValue")).floatValue();
            // the new filter takes the place of the one that was there
            List<HomeRoutes.Filter> filters = new ArrayList<>(store.<List<HomeRoutes.Filter>>table("filters")
                    .getOrDefault(device.macAddress, new ArrayList<>()));
            filters.removeIf(f -> f.position == filter.position);
            filters.add(filter);
            store.<List<HomeRoutes.Filter>>table("filters").put(device.macAddress, filters);
            StandInServer.log("filter " + serial + " put in place " + filter.position + " of " + device.macAddress);
            return StandInServer.ok(null);
        });
        server.route("api2/device/getMcuVersion", r -> {
            Store.Device device = store.held(r);
            String version = device.mcuVersion == null ? "" : device.mcuVersion;
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("mcuVersion", version);
            answer.put("newMcuVersion", offers.getOrDefault(device.deviceType, version));
            answer.put("mcuRemark", "新固件版本 " + offers.getOrDefault(device.deviceType, version));
            return answer;
        });
    }

    /** The firmware version on offer for a device type (hex code, as the server lists it), or null. */
    public static String offeredMcuVersion(String type) {
        StandInServer server = StandInServer.get();
        return server == null ? null : server.store.<String>table("mcuVersions").get(type);
    }

    /** A device reports the version of its controller's firmware. */
    public static void mcuVersionReported(String mac, String version) {
        StandInServer server = StandInServer.get();
        Store.Device device = server == null ? null : server.store.devices.get(mac.toUpperCase());
        if (device != null && !version.equals(device.mcuVersion)) {
            device.mcuVersion = version;
            StandInServer.log(mac + " reports firmware " + version);
        }
    }

    /** Values given for the run: "KEY=VALUE,...". */
    private static Map<String, String> given(String pairs) {
        Map<String, String> given = new LinkedHashMap<>();
        for (String pair : pairs.split(",")) {
            String[] kv = pair.trim().split("=");
            if (kv.length == 2) {
                given.put(kv[0].trim().toUpperCase(), kv[1].trim());
            }
        }
        return given;
    }

    /** The filter kind whose brand begins the serial number, or null. */
    private static Map<String, Object> kind(Store store, String serial) {
        return serial == null || serial.length() < 5 ? null
                : store.<Map<String, Object>>table("filterCategories").get(serial.substring(0, 5).toUpperCase());
    }
}
