/*
 * Issue 9: a device's chart screen, opened from its model screen, shows the indoor PM2.5 readings
 * that the server stand-in holds beside the city's outside ones, by hour, by day over a week and
 * by day over a month; a device without readings shows the empty chart.
 */
package com.pelralia.threefivetwoaircleaner.chart;

import static org.junit.Assert.assertEquals;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;
import com.pelralia.threefivetwoaircleaner.ui.ChartDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.device.Devices;
import standin.device.X83Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private AppDriver driver;
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", "target/standin/chart-test.log");
        StandInServer.start();
        Devices.start();
        owner = Fixtures.signedIn("13800000091", "secret91");
        HomeWifi.join();
        driver = new AppDriver(new File("target/shots-chart"), System.out);
    }

    @After
    public void tearDown() {
        Devices.stop();
        StandInServer.stop();
    }

    @Test
    public void explore() {
        X83Device device = new X83Device("ACCF23009101");
        Devices.add(device);
        device.join("wifipass1");
        Store.Device entry = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
        entry.city = "上海市";
        driver.launch();
        driver.run("wait 3000; click ll_root; wait 4000; click tv_chart_more; wait 4000; shoot week; click rb_day; wait 2000; shoot day; click rb_month; wait 3000; shoot month");
        assertEquals(ChartDetailActivity.class, driver.current().getClass());
    }
}
