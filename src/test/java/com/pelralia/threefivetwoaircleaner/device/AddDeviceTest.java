/*
 * Adding a device over Wi-Fi, from the home screen's add button through the model
 * chooser and the Wi-Fi password to the device bound to the account and shown in the home list;
 * a device that never answers ends on the failure screen, and a phone on no named Wi-Fi is
 * refused.
 */
package com.pelralia.threefivetwoaircleaner.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.home.ShadowAMapLocationClient;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceConnectActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.AddEquipmentFailActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import standin.device.Devices;
import standin.device.X50Device;
import standin.device.X83Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class AddDeviceTest {

    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", "target/standin/device-test.log");
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "31.23,121.47,上海市,上海市,黄浦区");
        store = StandInServer.start().store;
        Devices.start(new X83Device("ACCF23005183"), new X50Device("ACCF23005150"));
        Fixtures.signedIn("13800000051", "secret51");
        // the user let the app locate the phone and read its state when it asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        System.clearProperty(ShadowAMapLocationClient.PROPERTY);
        Devices.stop();
        StandInServer.stop();
    }

    /** From the home screen to the Wi-Fi password of the chosen model. */
    private void toPassword(String model) {
        driver.launch();
        driver.run("wait 2000; click iv_top_add; click add_equipment_select_" + model + "; wait 1000");
        if (!model.equals("g30")) {
            // the user confirms the device's light shows that it waits for the Wi-Fi
            driver.run("click iv_check_wifi");
        }
        driver.run("click btn_next");
        assertEquals(AddDeviceConnectActivity.class, driver.current().getClass());
    }

    @Test
    public void addsTheDeviceInPairingModeToTheHomeList() {
        HomeWifi.join();
        toPassword("x50");
        assertEquals(HomeWifi.SSID, ((TextView) driver.find("ssid")).getText().toString());
        driver.run("pair X50; type pwd wifipass1; click connect; wait 15000");

        assertEquals(X50Activity.class, driver.current().getClass());
        Store.Device bound = store.devices.get("ACCF23005150");
        assertNotNull(bound);
        assertEquals("13800000051", bound.username);
        assertEquals("3", bound.deviceType);
        assertTrue(Devices.get("X50").isConfigured());
        assertFalse(Devices.get("X83").isConfigured());

        driver.run("back; wait 2000");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("X50空气净化器", ((TextView) driver.find("tv_device_name")).getText().toString());
    }

    @Test
    public void aDeviceThatNeverAnswersEndsOnTheFailureScreen() {
        HomeWifi.join();
        toPassword("x83");
        driver.run("type pwd wifipass1; click connect; wait 2000");
        // nobody pressed the device's pairing button: the search runs out after 90 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        driver.settle();

        assertEquals(AddEquipmentFailActivity.class, driver.current().getClass());
        assertFalse(Devices.get("X83").isConfigured());
        assertTrue(store.devices.isEmpty());
    }

    @Test
    public void aPhoneOnNoNamedWifiIsRefused() {
        HomeWifi.join("");
        toPassword("x83");
        assertEquals("", ((TextView) driver.find("ssid")).getText().toString());
        driver.run("pair X83; type pwd wifipass1; click connect; wait 1000");

        assertEquals(AddEquipmentFailActivity.class, driver.current().getClass());
        assertEquals("wifi have not connected, please check the network!", ShadowToast.getTextOfLatestToast());
        assertFalse(Devices.get("X83").isConfigured());
    }
}
