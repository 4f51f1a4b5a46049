/*
 * The home-screen endpoints of the HTTP API server stand-in: the account's device list (its own
 * devices and those shared with it) and taking a device off it; the outside air where the phone
 * is (air/firstPage.html), worked out from the readings of the monitoring stations and the
 * weather that the stand-in keeps; the list of manuals (setting/dict/list.html); the filter kinds
 * and a device's filters that the home screen's filter reminders read.
 */
package standin.server;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;
import standin.device.StandInDevice;
import standin.device.WorkServer;
import standin.server.Store.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeRoutes {

    private static final String PAGES = "https://www.vendor.example/";

    /** The last reading of a monitoring station (table "stations", by station name). */
    public static class Station {
        public String name;
        public String city;
        public double latitude;
        public double longitude;
        public int aqi;
        public int pm25;
        public int pm10;
        public int so2;
        public int no2;
        public int o3;
        public double co;
        public long lastUpdate;

        public Station(String name, String city, double latitude, double longitude, int aqi, int pm25, int pm10,
                int so2, int no2, int o3, double co) {
            this.name = name;
            this.city = city;
            this.latitude = latitude;
            this.longitude = longitude;
            this.aqi = aqi;
            this.pm25 = pm25;
            this.pm10 = pm10;
            this.so2 = so2;
            this.no2 = no2;
            this.o3 = o3;
            this.co = co;
            this.lastUpdate = System.currentTimeMillis();
        }
    }

    /** A city's weather now and today (table "weather", by city name). */
    public static class Weather {
        public int temperature;
        public int low;
        public int high;
        public int windKph;
        public float windDegrees;
        public String humidity;
        public String text;

        public Weather(int temperature, int low, int high, int windKph, float windDegrees, String humidity, String text) {
            this.temperature = temperature;
            this.low = low;
            this.high = high;
            this.windKph = windKph;
            this.windDegrees = windDegrees;
            this.humidity = humidity;
            this.text = text;
        }
    }

    /** A filter in a device (table "filters", by MAC: the list of its filters), as Filter reads it. */
    public static class Filter {
        public String macAddress;
        public String brand;
        public String serialNum;
        public int position;
        /** Hours used. */
        public int filterLife;
        /** Hours the filter lasts. */
        public int lifeTimeTotal;
        public float alarmValue;
    }

    private HomeRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        readings(store);
        server.route("api2/device/getDeviceList", r -> {
            Account account = store.signedIn(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Device device : store.devices.values()) {
                boolean own = account.phone.equals(device.username);
                if (own || device.sharedWith.contains(account.phone)) {
                    list.add(item(store, device, own));
                }
            }
            return StandInServer.ok(list);
        });
        server.route("api2/device/deleteDevice", r -> {
            Account account = store.signedIn(r);
            String mac = r.need("macAddress", "设备MAC地址不能为空").toUpperCase();
            Store.Device device = store.devices.get(mac);
            if (device != null && account.phone.equals(device.username)) {
                // the owner unbinds it: the accounts it was shared with lose it too
                store.devices.remove(mac);
            } else if (device == null || !device.sharedWith.remove(account.phone)) {
                throw new Failure("设备不存在");
            }
            StandInServer.log(mac + " taken off the list of " + account.phone);
            return StandInServer.ok(null);
        });
        server.route("air/firstPage.html", r -> firstPage(store, r));
        Map<String, String> manuals = store.table("manuals");
        for (String[] manual : new String[][]{{"X83说明书", "manual-x83.html"}, {"X50说明书", "manual-x50.html"},
                {"X50S说明书", "manual-x50s.html"}, {"G30说明书", "manual-g30.html"}, {"M25说明书", "manual-m25.html"}}) {
            manuals.put(manual[0], PAGES + "pages/" + manual[1]);
            server.file("pages/" + manual[1], "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + manual[0]
                    + "</title></head><body><h1>" + manual[0] + "</h1></body></html>");
        }
        server.route("setting/dict/list.html", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            store.<String>table("manuals").forEach((name, url) -> {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("name", name);
                entry.put("url", url);
                list.add(entry);
            });
            return StandInServer.ok(list);
        });
        // the filter kinds of the X50 and the G30 (the X83's are FilterRoutes')
        filterKind(store, "X50HP", "X50 HEPA复合", "3", 4600);
        filterKind(store, "G30HP", "G30 新风", "4", 4600);
        server.route("api2/filter/listFilterCategory", r -> {
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("list", new ArrayList<>(store.<Map<String, Object>>table("filterCategories").values()));
            return answer;
        });
        server.route("api2/filter/list", r -> {
            store.signedIn(r);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Filter> filters = store.<List<Filter>>table("filters")
                    .get(r.need("macAddress", "设备MAC地址不能为空").toUpperCase());
            for (Filter filter : filters == null ? new ArrayList<Filter>() : filters) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("macAddress", filter.macAddress);
                entry.put("brand", filter.brand);
                entry.put("serialNum", filter.serialNum);
                entry.put("position", filter.position);
                entry.put("filterLife", filter.filterLife);
                entry.put("lifeTimeTotal", filter.lifeTimeTotal);
                entry.put("alarmValue", filter.alarmValue);
                // what is left of its life, in per cent
                entry.put("percent", Math.max(0, 100 - filter.filterLife * 100 / Math.max(1, filter.lifeTimeTotal)));
                list.add(entry);
            }
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("list", list);
            return answer;
        });
    }

    /** A device as the list answers it (GetDevicesResult.DataItem). */
    private static Map<String, Object> item(Store store, Store.Device device, boolean own) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("macAddress", device.macAddress);
        item.put("deviceName", device.deviceName);
        item.put("deviceType", device.deviceType);
        item.put("companyCode", device.companyCode);
        item.put("authCode", device.authCode);
        item.put("label", device.label);
        item.put("province", device.province);
        item.put("city", device.city);
        item.put("district", device.district);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("longitude", device.longitude);
        location.put("latitude", device.latitude);
        item.put("location", location);
        // linked when the cleaner follows a detector or fan (WorkServer keeps the linkage)
        StandInDevice running = WorkServer.device(device.macAddress);
        item.put("link", running != null && running.linkedTo() != null);
        item.put("username", device.username);
        // only the owner may share it; a shared one names whom it comes from
        item.put("share", own);
        item.put("shared", own);
        Account owner = store.accounts.get(device.username);
        item.put("shareSource", own ? null : owner == null || owner.nickName == null ? device.username : owner.nickName);
        return item;
    }

    /**
     * The outside air of the city asked for: the mean of its stations' readings, its rank among
     * the cities by AQI (1 = cleanest), the station nearest to the phone and the city's weather.
     */
    private static Object firstPage(Store store, Request r) throws Failure {
        String city = r.need("city_name", "请选择城市");
        Map<String, List<Station>> byCity = new LinkedHashMap<>();
        for (Station station : store.<Station>table("stations").values()) {
            byCity.computeIfAbsent(name(station.city), c -> new ArrayList<>()).add(station);
        }
        List<Station> stations = byCity.get(name(city));
        if (stations == null) {
            throw new Failure("暂无该城市的空气数据");
        }
        // asked by name only (the city air screen): from the centre of the city's stations
        double latitude = r.get("latitude") != null ? Double.parseDouble(r.get("latitude"))
                : stations.stream().mapToDouble(s -> s.latitude).average().orElse(0);
        double longitude = r.get("longitude") != null ? Double.parseDouble(r.get("longitude"))
                : stations.stream().mapToDouble(s -> s.longitude).average().orElse(0);
        Station nearest = null;
        for (List<Station> list : byCity.values()) {
            for (Station station : list) {
                if (nearest == null || distance(station, latitude, longitude) < distance(nearest, latitude, longitude)) {
                    nearest = station;
                }
            }
        }
        Map<String, Object> local = mean(stations);
        int ranking = 1;
        for (List<Station> other : byCity.values()) {
            if ((int) mean(other).get("aqi") < (int) local.get("aqi")) {
                ranking++;
            }
        }
        local.put("id", new ArrayList<>(byCity.keySet()).indexOf(name(city)) + 1);
        local.put("ranking", ranking);
        local.put("cityName", stations.get(0).city);
        local.put("latitude", String.valueOf(latitude));
        local.put("longitude", String.valueOf(longitude));
        Map<String, Object> recent = new LinkedHashMap<>();
        recent.put("station", nearest.name);
        recent.put("cityName", nearest.city);
        recent.put("aqi", nearest.aqi);
        recent.put("pm25", nearest.pm25);
        recent.put("pm10", nearest.pm10);
        recent.put("so2", nearest.so2);
        recent.put("no2", nearest.no2);
        recent.put("o3", nearest.o3);
        recent.put("co", nearest.co);
        recent.put("latitude", nearest.latitude);
        recent.put("longitude", nearest.longitude);
        recent.put("distance", Math.round(distance(nearest, latitude, longitude) * 10) / 10.0);
        recent.put("lastUpdate", nearest.lastUpdate);
        List<Map<String, Object>> weather = new ArrayList<>();
        Weather now = store.<Weather>table("weather").get(stations.get(0).city);
        if (now != null) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("cityName", stations.get(0).city);
            entry.put("temperature", now.temperature);
            entry.put("low", now.low);
            entry.put("high", now.high);
            entry.put("windKph", now.windKph);
            entry.put("windDegrees", now.windDegrees);
            entry.put("humidity", now.humidity);
            entry.put("text", now.text);
            weather.add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("local_air", local);
        data.put("recent_air", recent);
        data.put("weather", weather);
        // read as AirInfoModel by the home header and as AirBaseResult (code 1 = success) by the city screen
        Map<String, Object> answer = StandInServer.ok(data);
        answer.put("code", 1);
        answer.put("message", "success");
        return answer;
    }

    /** The city's values: the mean of its stations' readings, the time of the latest. */
    private static Map<String, Object> mean(List<Station> stations) {
        double aqi = 0, pm25 = 0, pm10 = 0, so2 = 0, no2 = 0, o3 = 0, co = 0;
        long lastUpdate = 0;
        for (Station s : stations) {
            aqi += s.aqi;
            pm25 += s.pm25;
            pm10 += s.pm10;
            so2 += s.so2;
            no2 += s.no2;
            o3 += s.o3;
            co += s.co;
            lastUpdate = Math.max(lastUpdate, s.lastUpdate);
        }
        int n = stations.size();
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("aqi", (int) Math.round(aqi / n));
        city.put("pm25", (int) Math.round(pm25 / n));
        city.put("pm10", (int) Math.round(pm10 / n));
        city.put("so2", (int) Math.round(so2 / n));
        city.put("no2", (int) Math.round(no2 / n));
        city.put("o3", (int) Math.round(o3 / n));
        city.put("co", Math.round(co / n * 100) / 100.0);
        city.put("lastUpdate", lastUpdate);
        return city;
    }

    /** The city name without its "市" ("上海" and "上海市" are one city). */
    private static String name(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /** Great-circle distance in km. */
    private static double distance(Station station, double latitude, double longitude) {
        double p1 = Math.toRadians(station.latitude);
        double p2 = Math.toRadians(latitude);
        double dl = Math.toRadians(longitude - station.longitude);
        double dp = p2 - p1;
        double a = Math.pow(Math.sin(dp / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The stations' last readings and the cities' weather that a fresh stand-in holds. */
    private static void readings(Store store) {
        Map<String, Station> stations = store.table("stations");
        for (Station s : new Station[]{
                new Station("徐汇上师大", "上海市", 31.163, 121.421, 68, 48, 75, 8, 41, 62, 0.7),
                new Station("浦东张江", "上海市", 31.204, 121.591, 82, 59, 88, 9, 47, 58, 0.8),
                new Station("东城东四", "北京市", 39.930, 116.417, 115, 86, 130, 12, 55, 40, 1.2),
                new Station("广雅中学", "广州市", 23.142, 113.252, 45, 31, 52, 6, 35, 70, 0.6)}) {
            stations.put(s.name, s);
        }
        Map<String, Weather> weather = store.table("weather");
        weather.put("上海市", new Weather(22, 17, 25, 14, 135, "65%", "多云"));
        weather.put("北京市", new Weather(18, 9, 21, 10, 315, "32%", "晴"));
        weather.put("广州市", new Weather(28, 24, 31, 8, 180, "78%", "阵雨"));
    }

    /**
     * Adds a filter kind to table "filterCategories", as FilterCategory reads it; its brand is the
     * first five characters of its filters' serial numbers.
     */
    static Map<String, Object> filterKind(Store store, String brand, String name, String deviceType, int lifeTimeTotal) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("sn", brand);
        category.put("brand", brand);
        category.put("name", name);
        category.put("deviceType", deviceType);
        category.put("lifeTimeTotal", lifeTimeTotal);
        category.put("alarmValue", 5);
        store.<Map<String, Object>>table("filterCategories").put(brand, category);
        return category;
    }
}
