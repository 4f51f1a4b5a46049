/*
 * The air and water endpoints of the HTTP API server stand-in, answered from the readings it keeps:
 * the cities that can be followed and the hot ones (air/citys.html, with a keyword a search), the
 * cities a user follows (air/userCity.html, air/userUpdate.html), a city's AQI forecast by day
 * (air/cityAqi.html), every city with its stations for the air map (air/distribution/all.html);
 * the surface-water quality of cities and provinces (data/city.json, data/province.json) and of
 * each river section (data/river.zip.json, a zip holding river.json), and the drinking water of
 * districts and cities (third/water/quality?type=district|city). The stations' readings and the
 * cities' weather are the tables "stations" and "weather" of HomeRoutes (air/firstPage.html).
 * Air answers have the shape of AirBaseResult and the drinking-water ones of DomainBaseResult:
 * {"code": 1 (success) or 0, "message": "...", "data": ...}; the data files are plain lists.
 */
package standin.server;

import standin.server.HomeRoutes.Station;
import standin.server.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AirRoutes {

    /** A city that can be followed (table "cities", by name). */
    public static class City {
        public String name;
        public String province;
        /** The city's place in the hot list, 1 first; 0 for a city that is not a hot one. */
        public int hot;

        public City(String name, String province, int hot) {
            this.name = name;
            this.province = province;
            this.hot = hot;
        }
    }

    /** A river section's last water test (table "riverSections", by river and section name). */
    public static class RiverSection {
        public String river;
        public String city;
        public String province;
        public double latitude;
        public double longitude;
        /** Ⅰ类 to 劣Ⅴ类. */
        public String grade;
        /** The items over the grade's limits, for example "总磷(0.3)"; empty when none. */
        public String indexes;
        /** Black and smelly water. */
        public boolean bad;
        /** Over the section's target grade. */
        public boolean out;

        public RiverSection(String river, String city, String province, double latitude, double longitude,
                String grade, String indexes, boolean bad, boolean out) {
            this.river = river;
            this.city = city;
            this.province = province;
            this.latitude = latitude;
            this.longitude = longitude;
            this.grade = grade;
            this.indexes = indexes;
            this.bad = bad;
            this.out = out;
        }
    }

    /** A tap-water sample (table "tapWater", by city, district and number): its TDS in mg/L. */
    public static class TapSample {
        public String city;
        public String district;
        public double latitude;
        public double longitude;
        public double tds;

        public TapSample(String city, String district, double latitude, double longitude, double tds) {
            this.city = city;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
            this.tds = tds;
        }
    }

    static final int MAX_CITIES = 10;
    private static final String[] GRADES = {"Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};
    private static final String[] LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    /** Upper TDS bound (mg/L) of each hardness class but the last (very soft to very hard). */
    private static final double[] TDS_LIMITS = {50, 100, 200, 300, 450};
    private static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};

    private AirRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        readings(store);
        server.route("air/citys.html", r -> {
            // the hot cities in their order; with a keyword the cities whose name or province holds it
            String keyword = r.get("keyword");
            List<City> found = new ArrayList<>();
            for (City city : store.<City>table("cities").values()) {
                if (keyword == null ? city.hot > 0 : !keyword.trim().isEmpty()
                        && (city.name.contains(keyword.trim()) || city.province.contains(keyword.trim()))) {
                    found.add(city);
                }
            }
            found.sort(Comparator.comparingInt((City c) -> c.hot == 0 ? Integer.MAX_VALUE : c.hot)
                    .thenComparing(c -> c.name));
            List<Map<String, Object>> list = new ArrayList<>();
            for (City city : found) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("city_name", city.name);
                entry.put("province_name", city.province);
                list.add(entry);
            }
            return air(list);
        });
        server.route("air/userCity.html", r -> {
            String user = r.get("user_id");
            if (user == null || user.isEmpty()) {
                return refused("缺少用户");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : followed(store, user)) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("city_name", name);
                entry.put("aqi", cityAqi(store, name));
                list.add(entry);
            }
            return air(list);
        });
        server.route("air/userUpdate.html", r -> {
            String user = r.get("user_id");
            String name = r.get("city_name");
            if (user == null || user.isEmpty() || name == null || name.isEmpty()) {
                return refused("缺少用户或城市");
            }
            List<String> cities = followed(store, user);
            if ("1".equals(r.get("operation"))) {
                if (stations(store, name).isEmpty()) {
                    return refused("暂无该城市的空气数据");
                }
                if (cities.contains(name)) {
                    return refused("该城市已添加");
                }
                if (cities.size() >= MAX_CITIES) {
                    return refused("最多可以添加10个城市");
                }
                cities.add(name);
            } else if ("2".equals(r.get("operation"))) {
                if (!cities.remove(name)) {
                    return refused("未添加该城市");
                }
            } else {
                return refused("未知操作");
            }
            StandInServer.log("cities of " + user + ": " + cities);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("city_name", name);
            data.put("aqi", cityAqi(store, name));
            data.put("res", 1);
            data.put("user_id", user);
            return air(data);
        });
        server.route("air/cityAqi.html", r -> {
            String name = r.get("city_name");
            int[] hours = name == null ? null : store.<int[]>table("forecasts").get(name);
            if (hours == null) {
                return refused("暂无该城市的预报");
            }
            // the forecast by hour from today 0:00, folded into days: the lowest and highest AQI
            List<Map<String, Object>> daily = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            for (int d = 0; d * 24 < hours.length; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                int min = Integer.MAX_VALUE, max = 0;
                for (int h = d * 24; h < Math.min(hours.length, d * 24 + 24); h++) {
                    min = Math.min(min, hours[h]);
                    max = Math.max(max, hours[h]);
                }
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", d + 1);
                entry.put("cityName", name);
                entry.put("minAqi", min);
                entry.put("maxAqi", max);
                entry.put("level", LEVELS[band(max, 50, 100, 150, 200, 300)]);
                entry.put("intDate", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime())));
                daily.add(entry);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("aqi_form", "中国环境监测总站");
            data.put("daily", daily);
            return air(data);
        });
        server.route("air/distribution/all.html", r -> {
            Map<String, List<Station>> byCity = new TreeMap<>();
            for (Station station : store.<Station>table("stations").values()) {
                byCity.computeIfAbsent(station.city, c -> new ArrayList<>()).add(station);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 0;
            for (Map.Entry<String, List<Station>> city : byCity.entrySet()) {
                Map<String, Object> entry = mean(city.getValue());
                entry.put("id", ++id);
                entry.put("cityName", city.getKey());
                List<Map<String, Object>> points = new ArrayList<>();
                for (Station s : city.getValue()) {
                    Map<String, Object> point = reading(s.aqi, s.pm25, s.pm10, s.so2, s.no2, s.o3, s.co, s.latitude,
                            s.longitude, s.lastUpdate);
                    point.put("id", ++id);
                    point.put("station", s.name);
                    point.put("cityName", s.city);
                    points.add(point);
                }
                entry.put("airPoints", points);
                list.add(entry);
            }
            return air(list);
        });
        server.route("data/city.json", r -> waterQuality(store, s -> s.city));
        server.route("data/province.json", r -> waterQuality(store, s -> s.province));
        server.route("data/river.zip.json", r -> riverZip(store));
        server.route("third/water/quality", r -> tapWater(store, r));
    }

    /** The names of the cities the user follows, in the order added (kept per user). */
    private static List<String> followed(Store store, String user) {
        return store.<List<String>>table("userCities").computeIfAbsent(user, u -> new CopyOnWriteArrayList<>());
    }

    private static List<Station> stations(Store store, String city) {
        List<Station> list = new ArrayList<>();
        for (Station station : store.<Station>table("stations").values()) {
            if (name(station.city).equals(name(city))) {
                list.add(station);
            }
        }
        return list;
    }

    /** The city's AQI: that of the mean of its stations' readings; 0 without stations. */
    private static int cityAqi(Store store, String city) {
        List<Station> stations = stations(store, city);
        return stations.isEmpty() ? 0 : (int) mean(stations).get("aqi");
    }

    /** The mean of the stations' readings, at the mean of their places, with the latest time. */
    private static Map<String, Object> mean(List<Station> stations) {
        double[] sum = new double[9];
        long last = 0;
        for (Station s : stations) {
            double[] values = {s.aqi, s.pm25, s.pm10, s.so2, s.no2, s.o3, s.co, s.latitude, s.longitude};
            for (int i = 0; i < sum.length; i++) {
                sum[i] += values[i] / stations.size();
            }
            last = Math.max(last, s.lastUpdate);
        }
        return reading((int) Math.round(sum[0]), (int) Math.round(sum[1]), (int) Math.round(sum[2]),
                (int) Math.round(sum[3]), (int) Math.round(sum[4]), (int) Math.round(sum[5]), Math.round(sum[6]),
                sum[7], sum[8], last);
    }

    /** A reading as RecentAirEntity reads it. */
    private static Map<String, Object> reading(int aqi, int pm25, int pm10, int so2, int no2, int o3, double co,
            double latitude, double longitude, long lastUpdate) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("aqi", aqi);
        entry.put("pm25", pm25);
        entry.put("pm10", pm10);
        entry.put("so2", so2);
        entry.put("no2", no2);
        entry.put("o3", o3);
        entry.put("co", co);
        entry.put("latitude", latitude);
        entry.put("longitude", longitude);
        entry.put("distance", 0);
        entry.put("lastUpdate", lastUpdate);
        return entry;
    }

    /**
     * The surface water of each city or province (by the key given): how many sections were tested,
     * the share in per cent of each grade (I to VI, VI = 劣Ⅴ类) and of black, smelly water, at the
     * mean place of the sections.
     */
    private static List<Map<String, Object>> waterQuality(Store store, Function<RiverSection, String> key) {
        Map<String, List<RiverSection>> groups = new TreeMap<>();
        for (RiverSection section : store.<RiverSection>table("riverSections").values()) {
            groups.computeIfAbsent(key.apply(section), k -> new ArrayList<>()).add(section);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<RiverSection>> group : groups.entrySet()) {
            List<RiverSection> sections = group.getValue();
            double[] shares = new double[GRADES.length + 1];
            double latitude = 0, longitude = 0;
            for (RiverSection s : sections) {
                shares[Arrays.asList(GRADES).indexOf(s.grade)] += 100.0 / sections.size();
                shares[GRADES.length] += s.bad ? 100.0 / sections.size() : 0;
                latitude += s.latitude / sections.size();
                longitude += s.longitude / sections.size();
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("name", group.getKey());
            entry.put("count", sections.size());
            entry.put("latitude", String.format(Locale.US, "%.6f", latitude));
            entry.put("longitude", String.format(Locale.US, "%.6f", longitude));
            String[] names = {"I", "II", "III", "IV", "V", "VI", "bad"};
            for (int i = 0; i < names.length; i++) {
                entry.put(names[i], Math.round(shares[i] * 10) / 10.0);
            }
            list.add(entry);
        }
        return list;
    }

    /** Every section's last test (WaterRiverEntity) as river.json in a zip archive; none fails. */
    private static byte[] riverZip(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (RiverSection s : store.<RiverSection>table("riverSections").values()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("city", s.city);
            entry.put("latitude", String.valueOf(s.latitude));
            entry.put("longitude", String.valueOf(s.longitude));
            entry.put("water_quality", s.grade);
            entry.put("river_name", s.river);
            entry.put("indexs", s.indexes);
            entry.put("is_bad", s.bad ? "是" : "否");
            entry.put("is_out", s.out ? "是" : "否");
            list.add(entry);
        }
        if (list.isEmpty()) {
            // nothing to make the file from: the server fails (500)
            throw new IllegalStateException("no river sections");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("river.json"));
            zip.write(StandInServer.GSON.toJson(list).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Drinking water: by district (DrinkWaterAreaEntity) the mean TDS of its samples; by city
     * (DrinkWaterCityEntity) the mean TDS and the share in per cent of samples in each hardness
     * class; both at the mean place of the samples.
     */
    private static Map<String, Object> tapWater(Store store, Request r) {
        String type = r.get("type");
        if (!"district".equals(type) && !"city".equals(type)) {
            return refused("参数type错误");
        }
        Map<String, List<TapSample>> groups = new TreeMap<>();
        for (TapSample sample : store.<TapSample>table("tapWater").values()) {
            groups.computeIfAbsent("city".equals(type) ? sample.city : sample.district, k -> new ArrayList<>()).add(sample);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        String[] classes = {"TDSLevelVerySoft", "TDSLevelSoft", "TDSLevelSlightHard", "TDSLevelGeneralHard",
                "TDSLevelHard", "TDSLevelVeryHard"};
        for (Map.Entry<String, List<TapSample>> group : groups.entrySet()) {
            List<TapSample> samples = group.getValue();
            double tds = 0, latitude = 0, longitude = 0;
            double[] shares = new double[classes.length];
            for (TapSample s : samples) {
                tds += s.tds / samples.size();
                latitude += s.latitude / samples.size();
                longitude += s.longitude / samples.size();
                shares[band(s.tds, TDS_LIMITS)] += 100.0 / samples.size();
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("district", group.getKey());
            entry.put("TDS", Math.round(tds * 10) / 10.0);
            entry.put("latitude", latitude);
            entry.put("longitude", longitude);
            if ("city".equals(type)) {
                for (int i = 0; i < classes.length; i++) {
                    entry.put(classes[i], Math.round(shares[i] * 10) / 10.0);
                }
            }
            list.add(entry);
        }
        return air(list);
    }

    /** A successful answer (AirBaseResult, DomainBaseResult). */
    private static Map<String, Object> air(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> refused(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", message);
        answer.put("data", null);
        return answer;
    }

    /** How many of the limits the value is over. */
    private static int band(double value, double... limits) {
        int level = 0;
        while (level < limits.length && value > limits[level]) {
            level++;
        }
        return level;
    }

    /** The city name without its "市" ("上海" and "上海市" are one city). */
    private static String name(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * The AQI of the concentrations (µg/m³; HJ 633-2012): the highest of the pollutants' indexes,
     * PM by the 24-hour breakpoints, the gases by the hourly ones.
     */
    static int aqi(int pm25, int pm10, int so2, int no2, int o3, double co) {
        return Math.max(Math.max(iaqi(pm25, 0, 35, 75, 115, 150, 250, 350, 500), iaqi(pm10, 0, 50, 150, 250, 350, 420, 500, 600)),
                Math.max(Math.max(iaqi(so2, 0, 150, 500, 650, 800, 1600, 2100, 2620), iaqi(no2, 0, 100, 200, 700, 1200, 2340, 3090, 3840)),
                        Math.max(iaqi(o3, 0, 160, 200, 300, 400, 800, 1000, 1200), iaqi(co / 1000, 0, 5, 10, 35, 60, 90, 120, 150))));
    }

    private static int iaqi(double concentration, double... breakpoints) {
        for (int i = 1; i < breakpoints.length; i++) {
            if (concentration <= breakpoints[i]) {
                return (int) Math.ceil((IAQI[i] - IAQI[i - 1]) / (breakpoints[i] - breakpoints[i - 1])
                        * (concentration - breakpoints[i - 1]) + IAQI[i - 1]);
            }
        }
        return 500;
    }

    private static void station(Store store, String name, String city, double latitude, double longitude, int pm25,
            int pm10, int so2, int no2, int o3, double co) {
        store.<Station>table("stations").put(name, new Station(name, city, latitude, longitude,
                aqi(pm25, pm10, so2, no2, o3, co), pm25, pm10, so2, no2, o3, co));
    }

    /**
     * What a fresh stand-in holds: the cities, more stations' last readings (µg/m³) and weather
     * besides HomeRoutes' own, each city's AQI forecast by hour for three days from today 0:00
     * (a daily swing around its AQI now, rising or falling by the city's trend), river sections'
     * tests and tap-water samples.
     */
    private static void readings(Store store) {
        Map<String, City> cities = store.table("cities");
        for (String[] c : new String[][]{{"北京市", "北京", "1"}, {"上海市", "上海", "2"}, {"广州市", "广东", "3"},
                {"深圳市", "广东", "4"}, {"杭州市", "浙江", "5"}, {"成都市", "四川", "6"}, {"武汉市", "湖北", "7"},
                {"西安市", "陕西", "8"}, {"南京市", "江苏", "0"}, {"苏州市", "江苏", "0"}, {"石家庄市", "河北", "0"}}) {
            cities.put(c[0], new City(c[0], c[1], Integer.parseInt(c[2])));
        }
        station(store, "万寿西宫", "北京市", 39.878, 116.352, 92, 138, 10, 58, 46, 1300);
        station(store, "普陀", "上海市", 31.249, 121.401, 41, 66, 8, 45, 70, 700);
        station(store, "海珠宝岗", "广州市", 23.105, 113.264, 26, 44, 7, 38, 85, 600);
        station(store, "荔园", "深圳市", 22.538, 114.092, 18, 35, 5, 27, 80, 500);
        station(store, "南山", "深圳市", 22.532, 113.924, 22, 40, 6, 31, 76, 500);
        station(store, "西溪", "杭州市", 30.274, 120.063, 38, 60, 7, 40, 96, 700);
        station(store, "卧龙桥", "杭州市", 30.246, 120.127, 44, 66, 8, 47, 90, 800);
        station(store, "金泉两河", "成都市", 30.712, 104.008, 58, 87, 9, 42, 60, 900);
        station(store, "沙河铺", "成都市", 30.641, 104.093, 66, 95, 10, 50, 55, 1000);
        station(store, "东湖梨园", "武汉市", 30.571, 114.371, 49, 80, 9, 39, 88, 800);
        station(store, "高压开关厂", "西安市", 34.275, 108.883, 88, 142, 14, 60, 50, 1400);
        station(store, "玄武湖", "南京市", 32.078, 118.797, 45, 72, 8, 44, 92, 800);
        station(store, "南门", "苏州市", 31.290, 120.626, 42, 68, 8, 43, 98, 700);
        station(store, "世纪公园", "石家庄市", 38.030, 114.531, 160, 215, 30, 75, 40, 2100);
        Map<String, HomeRoutes.Weather> weather = store.table("weather");
        weather.putIfAbsent("深圳市", new HomeRoutes.Weather(29, 25, 32, 12, 160, "80%", "多云"));
        weather.putIfAbsent("杭州市", new HomeRoutes.Weather(23, 18, 26, 9, 90, "70%", "阴"));
        weather.putIfAbsent("成都市", new HomeRoutes.Weather(20, 16, 23, 5, 20, "75%", "小雨"));
        weather.putIfAbsent("武汉市", new HomeRoutes.Weather(24, 19, 28, 11, 45, "66%", "多云"));
        weather.putIfAbsent("西安市", new HomeRoutes.Weather(19, 11, 22, 8, 270, "40%", "晴"));
        weather.putIfAbsent("南京市", new HomeRoutes.Weather(22, 17, 25, 13, 110, "62%", "多云"));
        weather.putIfAbsent("苏州市", new HomeRoutes.Weather(23, 18, 26, 12, 120, "68%", "阴"));
        weather.putIfAbsent("石家庄市", new HomeRoutes.Weather(17, 8, 20, 6, 0, "30%", "霾"));
        Map<String, int[]> forecasts = store.table("forecasts");
        double[] trends = {-0.15, 0.1, 0.05, -0.05, 0.2, -0.1, 0.15, -0.2};
        for (City city : cities.values()) {
            double trend = trends[Math.floorMod(city.name.hashCode(), trends.length)];
            List<Station> stations = stations(store, city.name);
            int now = stations.isEmpty() ? 50 : (int) mean(stations).get("aqi");
            int[] hours = new int[72];
            for (int h = 0; h < hours.length; h++) {
                double swing = 1 + 0.25 * Math.sin(2 * Math.PI * (h - 9) / 24.0);
                hours[h] = (int) Math.max(5, Math.round(now * swing * (1 + trend * h / 24)));
            }
            forecasts.put(city.name, hours);
        }
        Map<String, RiverSection> sections = store.table("riverSections");
        for (RiverSection s : new RiverSection[]{
                new RiverSection("黄浦江", "上海市", "上海", 31.227, 121.496, "Ⅲ类", "", false, false),
                new RiverSection("苏州河", "上海市", "上海", 31.241, 121.480, "Ⅳ类", "氨氮(1.8)", false, true),
                new RiverSection("淀浦河", "上海市", "上海", 31.153, 121.260, "Ⅴ类", "总磷(0.35)", false, true),
                new RiverSection("永定河", "北京市", "北京", 39.872, 116.205, "Ⅱ类", "", false, false),
                new RiverSection("凉水河", "北京市", "北京", 39.834, 116.448, "劣Ⅴ类", "氨氮(3.1),总磷(0.6)", true, true),
                new RiverSection("珠江广州段", "广州市", "广东", 23.112, 113.318, "Ⅲ类", "", false, false),
                new RiverSection("深圳河", "深圳市", "广东", 22.529, 114.105, "Ⅳ类", "化学需氧量(32)", false, true),
                new RiverSection("钱塘江", "杭州市", "浙江", 30.220, 120.152, "Ⅱ类", "", false, false),
                new RiverSection("运河杭州段", "杭州市", "浙江", 30.318, 120.150, "Ⅲ类", "", false, false),
                new RiverSection("岷江", "成都市", "四川", 30.667, 103.654, "Ⅱ类", "", false, false),
                new RiverSection("长江武汉段", "武汉市", "湖北", 30.558, 114.300, "Ⅱ类", "", false, false),
                new RiverSection("渭河", "西安市", "陕西", 34.420, 108.960, "Ⅲ类", "", false, false),
                new RiverSection("长江南京段", "南京市", "江苏", 32.090, 118.730, "Ⅱ类", "", false, false),
                new RiverSection("滹沱河", "石家庄市", "河北", 38.130, 114.430, "Ⅴ类", "总氮(2.1)", false, true)}) {
            sections.put(s.river, s);
        }
        Map<String, TapSample> tap = store.table("tapWater");
        for (TapSample s : new TapSample[]{
                new TapSample("上海市", "浦东新区", 31.221, 121.544, 168), new TapSample("上海市", "浦东新区", 31.190, 121.600, 182),
                new TapSample("上海市", "徐汇区", 31.188, 121.437, 154), new TapSample("上海市", "静安区", 31.229, 121.448, 161),
                new TapSample("北京市", "海淀区", 39.959, 116.298, 318), new TapSample("北京市", "朝阳区", 39.921, 116.443, 352),
                new TapSample("北京市", "东城区", 39.928, 116.416, 296),
                new TapSample("广州市", "天河区", 23.125, 113.361, 96), new TapSample("广州市", "越秀区", 23.129, 113.267, 88),
                new TapSample("深圳市", "南山区", 22.533, 113.930, 42), new TapSample("深圳市", "福田区", 22.541, 114.055, 47),
                new TapSample("杭州市", "西湖区", 30.259, 120.130, 124), new TapSample("成都市", "武侯区", 30.642, 104.043, 230),
                new TapSample("西安市", "雁塔区", 34.214, 108.948, 275), new TapSample("石家庄市", "长安区", 38.037, 114.539, 510)}) {
            tap.put(s.city + s.district + tap.size(), s);
        }
    }
}
