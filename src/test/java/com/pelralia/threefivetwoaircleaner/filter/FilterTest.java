/*
 * From an X83's settings the user changes a filter by the code the scanner reads (the
 * stand-in camera shows the code given for the run), the device takes the new filter and the
 * screen shows its life; a code the server never made is refused, and the check's progress goes
 * away with its answer. The firmware that the server offers is sent to the device from its
 * settings and from the account's settings, and the device reports its new version.
 */
package com.pelralia.threefivetwoaircleaner.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;
import com.pelralia.threefivetwoaircleaner.ui.control.cleaner.AirCleanerFilterChangeActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentHardwareUpdateActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.X83ChangeFilterActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.CheckHardwareUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import standin.device.Devices;
import standin.device.X83Device;
import standin.server.HomeRoutes;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    private AppDriver driver;
    private Store store;
    /**
     * Kept so tests can read the filter the device holds in each slot and its firmware version.
     */
    private X83Device device;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", "target/standin/filter-test.log");
        // A new server per test leaves the filters table empty, so tests can assert it has no
        // entry.
        store = StandInServer.start().store;
        device = new X83Device("ACCF23008101");
        Devices.start(device);
        device.join("wifipass1");
        Store.Device entry = Fixtures.device(Fixtures.signedIn("13800000081", "secret81"), device.mac,
                device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
        HomeWifi.join();
        // Granting the camera permission keeps the scan step from stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        // Cleared so the next test's camera does not show this test's code.
        System.clearProperty("standin.scan");
        Devices.stop();
        StandInServer.stop();
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** From the home list to the X83's settings. */
    private void openSettings() {
        driver.launch();
        // The account has one device, so ll_root opens the X83 screen, and iv_more opens its
        // settings.
        driver.run("wait 3000; click ll_root; wait 3000; click iv_more; wait 2000");
    }

    /** Scans the code given for the run into the change screen of the middle filter. */
    private void scanMiddleFilter(String code) {
        System.setProperty("standin.scan", code);
        openSettings();
        // The middle filter is slot 2 on the device, the slot the tests check through filter(2).
        driver.run("click item_change_filter; wait 1500; click filter_middle_layout; click iv_qrcode; wait 2000");
        assertEquals(AirCleanerFilterChangeActivity.class, driver.current().getClass());
        // The scanned code lands in the serial field unchanged.
        assertEquals(code, text("et_filter_sn"));
    }

    @Test
    public void changesAFilterByItsScannedCode() {
        scanMiddleFilter("X83HP000000000002");
        // The change waits 8 s for the server check and the device to take the filter.
        driver.run("click btn_change; wait 8000");

        assertEquals(X83ChangeFilterActivity.class, driver.current().getClass());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("X83HP000000000002", device.filter(2));
        // The table maps the device's MAC to its filters; one entry in slot 2 means only this
        // change was recorded.
        List<HomeRoutes.Filter> filters = store.<List<HomeRoutes.Filter>>table("filters").get(device.mac);
        assertEquals(1, filters.size());
        assertEquals(2, filters.get(0).position);
        // used 1150 of its 4600 hours
        assertEquals("75", text("tv_filter_middle"));
    }

    @Test
    public void anUnknownScannedCodeIsRefused() {
        // The code has the same form as the accepted one but was never issued by the server.
        scanMiddleFilter("X83HP000000009999");
        driver.run("click btn_change; wait 2000");

        assertEquals(AirCleanerFilterChangeActivity.class, driver.current().getClass());
        assertEquals("滤芯SN码不存在，请确认后重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(device.filter(2));
        // A refused code leaves no filters list at all for the device's MAC.
        assertNull(store.table("filters").get(device.mac));
        // the check's progress is gone once its answer came
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when there is no dialog or the latest one is closed.
        assertFalse(latest != null && latest.isShowing());
    }

    @Test
    public void aFilterOfAnotherPlaceIsRefusedBeforeAsking() {
        // Differs from the accepted code only in its prefix; the refusal comes without the server
        // check, so the shorter wait suffices.
        scanMiddleFilter("X83AC000000000001");
        driver.run("click btn_change; wait 2000");

        assertEquals(AirCleanerFilterChangeActivity.class, driver.current().getClass());
        // This toast is read through AppDriver.toastText rather than ShadowToast.
        assertEquals("滤芯安装位置不正确，请重新确认滤网位置", AppDriver.toastText());
        assertNull(device.filter(2));
    }

    @Test
    public void updatesTheDeviceToTheFirmwareTheServerOffers() {
        openSettings();
        driver.run("click fl_check_update; wait 3000");
        assertEquals(EquipmentHardwareUpdateActivity.class, driver.current().getClass());
        assertEquals("当前固件版本 1.0_01", text("tv_version"));
        assertEquals("新固件版本 1.1_01", text("tv_new_version"));

        // The confirm button asks again, so dialog_ok has to be clicked before sending starts.
        driver.run("click btn_confirm; click dialog_ok; wait 2000");
        assertEquals("更新中", text("btn_confirm"));
        driver.run("wait 12000");

        assertEquals("1.1_01", device.mcuVersion());
        // The server's device record carries the new version too, so the device's report reached
        // the server.
        assertEquals("1.1_01", store.devices.get(device.mac).mcuVersion);
        assertEquals("更新完成", text("btn_confirm"));
        assertEquals("当前固件版本 1.1_01", text("tv_version"));
    }

    @Test
    public void theAccountsSettingsUpdateEachDeviceWithNewerFirmware() {
        driver.launch();
        // Same update reached from the account's settings in the drawer instead of the device's
        // own settings.
        driver.run("wait 4000; click drawer_fl_setting; click fl_hw_update; wait 3000");
        assertEquals(CheckHardwareUpdateActivity.class, driver.current().getClass());
        // "更新" on the only bound device means the server offers it newer firmware.
        assertEquals("更新", text("tv_update_status"));

        driver.run("click tv_update_status; click dialog_ok; wait 1000");
        assertEquals("更新中", text("tv_update_status"));
        driver.run("wait 12000");

        assertEquals("1.1_01", device.mcuVersion());
        // After the update the status reads "最新" and the version line ends in the new version.
        assertEquals("最新", text("tv_update_status"));
        assertTrue(text("tv_version_info").endsWith("1.1_01"));
    }
}
