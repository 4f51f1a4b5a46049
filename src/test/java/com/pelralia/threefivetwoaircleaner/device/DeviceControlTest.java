/*
 * Each model's screen, opened from the home list, shows what its device stand-in reports
 * and sends what the screen offers, over the LAN or through the work server; a device that cannot
 * be reached shows the screen's offline state.
 */
package com.pelralia.threefivetwoaircleaner.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.m25.M25Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.io.PrintStream;

import standin.device.Devices;
import standin.device.G30Device;
import standin.device.M25Device;
import standin.device.StandInDevice;
import standin.device.X50Device;
import standin.device.X83Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {

    /**
     * Built with a null first argument and a discarding print stream, so the driver's log output
     * is thrown away.
     */
    private AppDriver driver;
    /**
     * The account that bind gives every device entry to; it comes from the sign-in made in setUp.
     */
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        // Same log file as the add-device tests.
        System.setProperty("standin.log", "target/standin/device-test.log");
        StandInServer.start();
        // Started with no devices; tests add theirs through bound, and anUnreachableDevice relies
        // on adding none.
        Devices.start();
        owner = Fixtures.signedIn("13800000061", "secret61");
        HomeWifi.join();
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() throws InterruptedException {
        // the app's link to the cloud ends with the test, as the next test's app starts its own
        com.pelralia.threefivetwoaircleaner.network.wifi.newwifi.procedure.TcpWorkServerController.getInstance().stopNetwork();
        Thread.sleep(300);
        Devices.stop();
        StandInServer.stop();
    }

    /** The device is set up on the home Wi-Fi, switched on and bound to the account. */
    private <T extends StandInDevice> T bound(T device) {
        Devices.add(device);
        device.join("wifipass1");
        bind(device);
        return device;
    }

    private void bind(StandInDevice device) {
        Store.Device entry = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
    }

    /** Signs in, opens the device's screen from the home list and waits for its state. */
    private void open(Class<?> screen) {
        driver.launch();
        // Each test binds one device, so ll_root is that device's row; the first wait lets the
        // home list load and the second lets the model screen receive the device's state.
        driver.run("wait 3000; click ll_root; wait 4000");
        assertEquals(screen, driver.current().getClass());
    }

    private boolean shown(String id) {
        // A view counts as shown only if it is VISIBLE itself and isShown is true; isShown also
        // needs every ancestor visible, so a visible view inside a hidden panel does not count.
        return driver.find(id).getVisibility() == View.VISIBLE && driver.find(id).isShown();
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    @Test
    public void x83SwitchesOffAndOnAndChangesMode() {
        X83Device device = bound(new X83Device("ACCF23006101"));
        open(X83Activity.class);
        assertTrue(shown("equipment_speed"));
        assertEquals("35", text("pm25_mid_value"));

        driver.run("click cb_power; wait 4000");
        assertFalse(device.isOn());
        assertFalse(shown("equipment_speed"));

        driver.run("click cb_power; wait 4000");
        assertTrue(device.isOn());
        assertTrue(shown("equipment_speed"));

        driver.run("click cb_mode; click cb_mode_sleep; wait 4000");
        assertEquals(2, device.mode());
        assertEquals("睡眠", text("cb_mode"));
    }

    @Test
    public void x50SwitchesOffAndOnAndChangesMode() {
        X50Device device = bound(new X50Device("ACCF23006102"));
        open(X50Activity.class);
        assertTrue(shown("equipment_x50_speed"));

        driver.run("click cb_power; wait 4000");
        assertFalse(device.isOn());
        assertFalse(shown("equipment_x50_speed"));

        driver.run("click cb_power; wait 4000");
        assertTrue(device.isOn());
        driver.run("click cb_mode; click cb_mode_fast; wait 4000");
        // The fast choice gives mode 3 and the label "极速".
        assertEquals(3, device.mode());
        assertEquals("极速", text("cb_mode"));
    }

    @Test
    public void g30ShowsItsReadingsSwitchesOffAndOnAndChangesSpeed() {
        G30Device device = bound(new G30Device("ACCF23006103"));
        open(G30Activity.class);
        assertEquals("600", text("tv_co2_value"));
        assertEquals("200", text("tv_wind_value"));

        driver.run("click cb_power; wait 4000");
        assertFalse(device.isOn());
        assertFalse(shown("tv_wind_value"));

        driver.run("click cb_power; wait 4000");
        assertTrue(device.isOn());
        assertTrue(shown("tv_wind_value"));

        driver.run("click cb_wind; slide sb_newaircleaner_speed 20; wait 4000");
        assertEquals(140, device.speed());
        assertEquals("140", text("tv_wind_value"));
    }

    @Test
    public void m25ShowsTheReadingsTheDetectorReports() {
        M25Device device = bound(new M25Device("ACCF23006104"));
        open(M25Activity.class);
        assertEquals("35", text("pm25_mid_value"));

        device.setPm(88);
        // No click follows the new reading; the screen has to pick up 88 from the device by itself
        // within 6 s.
        driver.run("wait 6000");
        assertEquals("88", text("pm25_mid_value"));
    }

    @Test
    public void aDeviceOffTheLanIsControlledThroughTheWorkServer() {
        X83Device device = bound(new X83Device("ACCF23006105"));
        // With the device off the LAN, the screen can reach it only through the work server; a
        // hidden offline layout shows the screen still counts it as reachable.
        device.setOnLan(false);
        open(X83Activity.class);
        assertFalse(shown("equipment_online_layout"));

        driver.run("click cb_power; wait 4000");
        assertFalse(device.isOn());
        assertFalse(shown("equipment_speed"));
    }

    @Test
    public void anUnreachableDeviceShowsOffline() {
        bind(new X83Device("ACCF23006106"));
        open(X83Activity.class);
        assertTrue(shown("equipment_online_layout"));
    }
}
