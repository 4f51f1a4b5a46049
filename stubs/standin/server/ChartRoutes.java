/*
 * The PM2.5 history endpoints of the HTTP API server stand-in (the app's Pm25Api), answered from
 * the readings it keeps: a device's indoor readings (table "readings", by MAC: the list of its
 * Reading) by hour (api2/pm2.5/hour) and by day (api2/pm2.5/day) between two times, the last
 * seven days inside and outside (api2/pm2.5/sevenDays); a city's outside readings (table
 * "outsideReadings", by city name without its "市") by hour, by day and the latest one
 * (api2/pm2.5/outside/hour|day|last), where the city's monitoring stations (HomeRoutes' table
 * "stations") give the reading of now. Each answer is the mean of the readings of each hour or
 * day that has any; a time without readings is left out. Readings come from the device stand-ins
 * while they are in the cloud (record) and from the run: the system property "standin.readings"
 * holds groups "KEY/STEP=V1,V2,..." separated by ';', KEY a device's MAC or a city, STEP like 1h
 * or 1d, V1 the PM2.5 of now, V2 of one step before, and so on.
 */
package standin.server;

import standin.server.StandInServer.Failure;
import standin.server.StandInServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.ToDoubleFunction;

public final class ChartRoutes {

    /** One reading of a device, or of a city outside; NaN for what it does not tell. */
    public static class Reading {
        public long time;
        public double pm;
        public double co2;
        public double temperature;
        public double humidity;

        public Reading(long time, double pm, double co2, double temperature, double humidity) {
            this.time = time;
            this.pm = pm;
            this.co2 = co2;
            this.temperature = temperature;
            this.humidity = humidity;
        }
    }

    private ChartRoutes() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        given(store, System.getProperty("standin.readings", ""));
        server.route("api2/pm2.5/hour", r -> inside(store, r, Calendar.HOUR_OF_DAY));
        server.route("api2/pm2.5/day", r -> inside(store, r, Calendar.DATE));
        server.route("api2/pm2.5/sevenDays", r -> {
            String mac = store.held(r).macAddress;
            long from = start(System.currentTimeMillis(), Calendar.DATE, -7);
            long to = start(System.currentTimeMillis(), Calendar.DATE, 0);
            List<Map<String, Object>> in = new ArrayList<>();
            for (Map.Entry<Long, Reading> day : means(readings(store, mac), from, to, Calendar.DATE).entrySet()) {
                in.add(value(mac, day.getKey(), day.getValue()));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Long, Reading> day : means(outside(store, r.get("city")), from, to, Calendar.DATE).entrySet()) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("pmValue", Math.round(day.getValue().pm));
                entry.put("reportTime", new SimpleDateFormat("MM/dd").format(day.getKey()));
                out.add(entry);
            }
            Map<String, Object> answer = StandInServer.ok(null);
            answer.put("inDatas", in);
            answer.put("outDatas", out);
            return answer;
        });
        server.route("api2/pm2.5/outside/hour", r -> outside(store, r, Calendar.HOUR_OF_DAY, "hours"));
        server.route("api2/pm2.5/outside/day", r -> outside(store, r, Calendar.DATE, "days"));
        server.route("api2/pm2.5/outside/last", r -> {
            store.signedIn(r);
            List<Reading> readings = outside(store, r.need("city", "请选择城市"));
            if (readings.isEmpty()) {
                throw new Failure("暂无该城市的空气数据");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pm25", Math.round(readings.get(readings.size() - 1).pm));
            return StandInServer.ok(data);
        });
    }

    /** A device stand-in's report: a reading of now, kept while a server stand-in runs. */
    public static void record(String mac, double pm, double co2, double temperature, double humidity) {
        StandInServer server = StandInServer.get();
        if (server != null) {
            readings(server.store, mac).add(new Reading(System.currentTimeMillis(), pm, co2, temperature, humidity));
        }
    }

    /** The readings of a device (by MAC), oldest first. */
    public static List<Reading> readings(Store store, String mac) {
        return store.<List<Reading>>table("readings").computeIfAbsent(mac.toUpperCase(), m -> new CopyOnWriteArrayList<>());
    }

    /** The stored readings of a city, oldest first, and the mean of its stations now. */
    private static List<Reading> outside(Store store, String city) {
        String name = city == null ? "" : city.replaceAll("市$", "");
        List<Reading> readings = new ArrayList<>(store.<List<Reading>>table("outsideReadings")
                .getOrDefault(name, Collections.emptyList()));
        double sum = 0;
        int count = 0;
        for (HomeRoutes.Station station : store.<HomeRoutes.Station>table("stations").values()) {
            if (station.city.replaceAll("市$", "").equals(name)) {
                sum += station.pm25;
                count++;
            }
        }
        if (count > 0) {
            readings.add(new Reading(System.currentTimeMillis(), sum / count, Double.NaN, Double.NaN, Double.NaN));
        }
        return readings;
    }

    /** Readings given for the run: "KEY/STEP=V1,V2,...;..." (see above). */
    static void given(Store store, String groups) {
        long now = System.currentTimeMillis();
        for (String group : groups.split(";")) {
            String[] parts = group.trim().split("[/=]");
            if (parts.length < 3) {
                continue;
            }
            String key = parts[0].trim();
            long step = Long.parseLong(parts[1].trim().replaceAll("\\D", ""))
                    * (parts[1].trim().endsWith("d") ? 86_400_000L : 3_600_000L);
            String[] values = parts[2].split(",");
            List<Reading> list = key.matches("[0-9A-Fa-f]{12}") ? readings(store, key)
                    : store.<List<Reading>>table("outsideReadings").computeIfAbsent(key.replaceAll("市$", ""),
                    k -> new CopyOnWriteArrayList<>());
            int given = 0;
            for (int i = values.length - 1; i >= 0; i--) {
                if (!values[i].trim().isEmpty()) {
                    list.add(new Reading(now - i * step, Double.parseDouble(values[i].trim()), Double.NaN, Double.NaN,
                            Double.NaN));
                    given++;
                }
            }
            StandInServer.log(given + " readings given for " + key);
        }
    }

    /** A device's readings from startTime to endTime, by hour or by day (GetInsidePm25Result). */
    private static Object inside(Store store, Request r, int unit) throws Failure {
        String mac = store.held(r).macAddress;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long from;
        long to;
        try {
            from = format.parse(r.need("startTime", "开始时间不能为空")).getTime();
            to = format.parse(r.need("endTime", "结束时间不能为空")).getTime();
        } catch (ParseException e) {
            throw new Failure("时间格式错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Reading> each : means(readings(store, mac), start(from, unit, 0), to + 1000, unit).entrySet()) {
            list.add(value(mac, each.getKey(), each.getValue()));
        }
        return StandInServer.ok(list);
    }

    /** A city's readings of the last N hours or days (the field), as a list of {hour or day: value}. */
    private static Object outside(Store store, Request r, int unit, String field) throws Failure {
        store.signedIn(r);
        String city = r.need("city", "请选择城市");
        int count = Integer.parseInt(r.need(field, "缺少" + field));
        List<Map<Integer, Long>> list = new ArrayList<>();
        long from = start(System.currentTimeMillis(), unit, 1 - count);
        for (Map.Entry<Long, Reading> each : means(outside(store, city), from, Long.MAX_VALUE, unit).entrySet()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(each.getKey());
            list.add(Collections.singletonMap(calendar.get(unit == Calendar.DATE ? Calendar.DAY_OF_MONTH : unit),
                    Math.round(each.getValue().pm)));
        }
        return StandInServer.ok(list);
    }

    /** The start of the hour or day that is `shift` hours or days from the one of `time`. */
    private static long start(long time, int unit, int shift) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        if (unit == Calendar.DATE) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        calendar.add(unit, shift);
        return calendar.getTimeInMillis();
    }

    /** The mean reading of each hour or day from `from` (a start) to before `to`, by its start. */
    private static Map<Long, Reading> means(List<Reading> readings, long from, long to, int unit) {
        Map<Long, List<Reading>> groups = new TreeMap<>();
        for (Reading reading : readings) {
            if (reading.time >= from && reading.time < to) {
                groups.computeIfAbsent(start(reading.time, unit, 0), t -> new ArrayList<>()).add(reading);
            }
        }
        Map<Long, Reading> means = new LinkedHashMap<>();
        groups.forEach((time, group) -> means.put(time, new Reading(time, mean(group, r -> r.pm), mean(group, r -> r.co2),
                mean(group, r -> r.temperature), mean(group, r -> r.humidity))));
        return means;
    }

    /** The mean of what the readings tell of one thing; NaN when none tells it. */
    private static double mean(List<Reading> readings, ToDoubleFunction<Reading> what) {
        return readings.stream().mapToDouble(what).filter(v -> !Double.isNaN(v)).average().orElse(Double.NaN);
    }

    /** A reading as GetInsidePm25Result.Value and SevenDaysPmResult.InDatasBean read it. */
    private static Map<String, Object> value(String mac, long time, Reading reading) {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("id", mac + "-" + time);
        value.put("macAddress", mac);
        value.put("pmValue", Math.round(reading.pm));
        value.put("co2", Double.isNaN(reading.co2) ? null : Math.round(reading.co2));
        value.put("temperature", Double.isNaN(reading.temperature) ? null : Math.round(reading.temperature * 10) / 10.0);
        value.put("humidity", Double.isNaN(reading.humidity) ? null : Math.round(reading.humidity * 10) / 10.0);
        value.put("reportTime", time);
        value.put("timestamp", time);
        return value;
    }
}
