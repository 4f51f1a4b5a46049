/*
 * A device's chart screen, opened from its model screen, shows the indoor PM2.5 readings
 * that the server stand-in holds beside the city's outside ones, by hour (日), by day over the
 * last week (周) and by day over the last month (月); a device without readings shows the empty
 * chart. The server answers the mean of each hour or day from what it stores, including what the
 * device stand-in reports while it is in the cloud, and only to the device's accounts.
 */
package com.pelralia.threefivetwoaircleaner.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30PMFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import standin.device.Devices;
import standin.device.X83Device;
import standin.server.ChartRoutes;
import standin.server.HomeRoutes;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;
    private static final int INDOOR = Color.parseColor("#00DFDE");
    private static final int OUTDOOR = Color.parseColor("#00B2DE");

    private AppDriver driver;
    private Store store;
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", "target/standin/chart-test.log");
        store = StandInServer.start().store;
        Devices.start();
        owner = Fixtures.signedIn("13800000091", "secret91");
        HomeWifi.join();
        driver = new AppDriver(System.getProperty("chart.shots") == null ? null : new File(System.getProperty("chart.shots")),
                new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        Devices.stop();
        StandInServer.stop();
    }

    /** An X83 bound to the account, in Shanghai; on the home Wi-Fi and in the cloud when online. */
    private X83Device device(String mac, boolean online) {
        X83Device device = new X83Device(mac);
        if (online) {
            Devices.add(device);
            device.join("wifipass1");
        }
        Store.Device entry = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
        entry.city = "上海市";
        return device;
    }

    private static void reading(List<ChartRoutes.Reading> to, long ago, double pm) {
        to.add(new ChartRoutes.Reading(System.currentTimeMillis() - ago, pm, 0, 0, 0));
    }

    /** Opens the device's chart screen from the home list and its model screen, on a range. */
    private void openChart(String range) {
        driver.launch();
        driver.run("wait 3000; click ll_root; wait 3000; click tv_chart_more; wait 3000; click " + range + "; wait 2000");
        assertEquals(ChartDetailActivity.class, driver.current().getClass());
    }

    /** The chart page of a range: 0 by hour, 1 by week, 2 by month (the pager tags its pages). */
    private View page(int range) {
        for (Fragment each : ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (each instanceof G30PMFragment && each.getTag().endsWith(":" + range)) {
                return each.getView();
            }
        }
        throw new AssertionError("no chart page " + range);
    }

    /** The y values of a page's line of this colour (a line, not the one-point selection mark). */
    private static List<Integer> line(View page, int color) {
        List<Integer> values = new ArrayList<>();
        for (LineDataSet set : ((LineChart) page.findViewById(R.id.bc_chart)).getLineData().getDataSets()) {
            if (set.getColor() == color && !set.isDrawCirclesEnabled()) {
                for (Entry entry : set.getValues()) {
                    values.add((int) entry.getY());
                }
            }
        }
        return values;
    }

    /** Taps the chart at its last column and returns the indoor and outside values it then shows. */
    private String tapLast(View page, int columns) {
        LineChart chart = page.findViewById(R.id.bc_chart);
        float x = chart.getWidth() * (columns - 2f) / (columns - 1f);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
        driver.settle();
        return ((TextView) page.findViewById(R.id.indoor_num)).getText() + "/"
                + ((TextView) page.findViewById(R.id.outdoor_num)).getText();
    }

    @Test
    public void showsTheStoredReadingsByHourWeekAndMonth() {
        device("ACCF23009101", true);
        List<ChartRoutes.Reading> inside = ChartRoutes.readings(store, "ACCF23009101");
        List<ChartRoutes.Reading> outside = new ArrayList<>();
        store.table("outsideReadings").put("上海", outside);
        for (int h = 1; h < 24; h++) {
            reading(inside, h * HOUR, 20 + h);
            reading(outside, h * HOUR, 60 + h);
        }
        for (int d = 1; d <= 30; d++) {
            reading(inside, d * DAY, 100 + d);
            reading(inside, d * DAY + 60_000, 102 + d);
            reading(outside, d * DAY, 150 + d);
        }

        openChart("rb_day");
        // the last hour: the device's report of now (35), outside the mean of the city's stations
        View hours = page(0);
        assertEquals(24, line(hours, INDOOR).size());
        assertEquals(Integer.valueOf(21), line(hours, INDOOR).get(22));
        assertEquals(Integer.valueOf(61), line(hours, OUTDOOR).get(22));
        assertEquals("35/" + stationsMean(), tapLast(hours, 26));
        driver.shoot("chart-hour");

        driver.run("click rb_week; wait 2000");
        // each day the mean of its readings (yesterday's also holds some of the hourly ones)
        View week = page(1);
        assertEquals(List.of(108, 107, 106, 105, 104, 103, dayMean(inside, 1)), line(week, INDOOR));
        assertEquals(List.of(157, 156, 155, 154, 153, 152, dayMean(outside, 1)), line(week, OUTDOOR));
        assertEquals(dayMean(inside, 1) + "/" + dayMean(outside, 1), tapLast(week, 21));
        driver.shoot("chart-week");

        driver.run("click rb_month; wait 2000");
        View month = page(2);
        assertEquals(30, line(month, INDOOR).size());
        assertEquals(Integer.valueOf(131), line(month, INDOOR).get(0));
        assertEquals(Integer.valueOf(180), line(month, OUTDOOR).get(0));
        assertEquals(dayMean(inside, 1) + "/" + dayMean(outside, 1), tapLast(month, 32));
        driver.shoot("chart-month");
    }

    @Test
    public void aDeviceWithoutReadingsShowsTheEmptyChart() {
        device("ACCF23009102", false);
        openChart("rb_day");
        for (int range = 0; range < 3; range++) {
            driver.run("click " + new String[]{"rb_day", "rb_week", "rb_month"}[range] + "; wait 1500");
            assertTrue(line(page(range), INDOOR).isEmpty());
            assertEquals("--", ((TextView) page(range).findViewById(R.id.indoor_num)).getText().toString());
        }
    }

    @Test
    public void theDeviceStandInsReportsBecomeItsReadings() throws Exception {
        X83Device device = device("ACCF23009103", true);
        device.setPm(81);
        List<ChartRoutes.Reading> readings = ChartRoutes.readings(store, device.mac);
        assertEquals(35, readings.get(0).pm, 0);
        assertEquals(81, readings.get(readings.size() - 1).pm, 0);
        // one hour, one mean: (35 + 81) / 2
        assertTrue(post("api2/pm2.5/hour", owner.token, device.mac).contains("\"pmValue\":58"));
    }

    @Test
    public void anotherAccountsDeviceHasNoHistory() throws Exception {
        device("ACCF23009104", true);
        Store.Account other = store.newAccount("13800000092");
        assertTrue(post("api2/pm2.5/hour", store.issueToken(other), "ACCF23009104").contains("设备不存在"));
        assertTrue(post("api2/pm2.5/day", "no-such-token", "ACCF23009104").contains("用户未登录"));
    }

    /** The rounded mean of the readings of the day so many days before today. */
    private static int dayMean(List<ChartRoutes.Reading> readings, int ago) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String day = format.format(System.currentTimeMillis() - ago * DAY);
        double sum = 0;
        int count = 0;
        for (ChartRoutes.Reading reading : readings) {
            if (format.format(reading.time).equals(day)) {
                sum += reading.pm;
                count++;
            }
        }
        return (int) Math.round(sum / count);
    }

    private long stationsMean() {
        double sum = 0;
        int count = 0;
        for (HomeRoutes.Station station : store.<HomeRoutes.Station>table("stations").values()) {
            if (station.city.equals("上海市")) {
                sum += station.pm25;
                count++;
            }
        }
        return Math.round(sum / count);
    }

    /** Asks the server stand-in for a device's readings of the last day, as the app does. */
    private static String post(String path, String token, String mac) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String body = "token=" + token + "&macAddress=" + mac + "&startTime="
                + format.format(System.currentTimeMillis() - DAY).replace(" ", "%20") + "&endTime="
                + format.format(System.currentTimeMillis()).replace(" ", "%20");
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
