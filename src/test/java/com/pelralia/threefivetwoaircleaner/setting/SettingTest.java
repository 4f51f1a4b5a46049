/*
 * From a model screen's settings, each setting reaches the device stand-in and shows on
 * the screens: child lock, timer, backlight, lowest automatic speed, the firmware entry; deleting
 * the device takes it off the account and the home list; renaming it (an empty name is refused);
 * scheduled power on/off groups kept by the device; linking cleaners to a detector and to the
 * fresh-air fan's quick-clean mode with its threshold and gears (a refused threshold is shown);
 * quiet mode's threshold sheet.
 */
package com.pelralia.threefivetwoaircleaner.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.G30LinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetLinkageActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.SetNameActivity;
import com.pelralia.threefivetwoaircleaner.ui.control.x50cleaner.MachineOnOffActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentHardwareUpdateActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.EquipmentSettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.common.QuietModeActivity;
import com.pelralia.threefivetwoaircleaner.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import standin.device.Devices;
import standin.device.G30Device;
import standin.device.G45Device;
import standin.device.M25Device;
import standin.device.StandInDevice;
import standin.device.X50Device;
import standin.device.X83Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private AppDriver driver;
    private Store store;
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        // Set before StandInServer.start so this class writes to its own log file.
        System.setProperty("standin.log", "target/standin/setting-test.log");
        store = StandInServer.start().store;
        Devices.start();
        owner = Fixtures.signedIn("13800000071", "secret71");
        HomeWifi.join();
        // Step output goes to a discarded stream. The driver is created here but not launched,
        // which leaves room for tests to bind devices first.
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        // Shutdown runs in the reverse of the start order in setUp: devices first, then the
        // server.
        Devices.stop();
        StandInServer.stop();
    }

    /** The device is on the home Wi-Fi, switched on and bound to the account. */
    private <T extends StandInDevice> T bound(T device) {
        Devices.add(device);
        device.join("wifipass1");
        Store.Device entry = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
        return device;
    }

    /** Opens the settings of the first device in the home list. */
    private void openSettings() {
        driver.launch();
        // Taps the first ll_root found, which opens the first card of the home list. Tests that
        // bind two devices and call this either don't depend on which card opens, or use the named
        // variant.
        driver.run("wait 3000; click ll_root; wait 4000; click iv_more; wait 3000");
        assertEquals(EquipmentSettingActivity.class, driver.current().getClass());
    }

    /** Opens the settings of the device with this name from its card in the home list. */
    private void openSettings(String name) {
        driver.launch();
        driver.run("wait 3000");
        RecyclerView list = (RecyclerView) driver.find("recycler_view");
        // Only laid-out children are scanned, so the named card must be on screen. Every card
        // whose name matches is clicked; if none matches, nothing is clicked and the steps below
        // fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView shown = card.findViewById(R.id.tv_device_name);
            if (shown != null && name.equals(shown.getText().toString())) {
                card.findViewById(R.id.ll_root).performClick();
            }
        }
        driver.run("wait 4000; click iv_more; wait 3000");
        assertEquals(EquipmentSettingActivity.class, driver.current().getClass());
    }

    private String text(String id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** A tap on the list row that holds this view (the row, not the view, takes the tap). */
    private void tapRowOf(String id) {
        ((View) driver.find(id).getParent()).performClick();
        driver.settle();
    }

    @Test
    public void childLockAndTimerReachTheCleaner() {
        X83Device x83 = bound(new X83Device("ACCF23007101"));
        openSettings();
        assertEquals("童锁", text("item_top_01_name"));

        assertFalse(((Switch) driver.find("item_top_01_switch")).isChecked());
        driver.run("click item_top_01_switch; wait 3000");
        assertEquals(0x11, x83.childLock());
        assertTrue(((Switch) driver.find("item_top_01_switch")).isChecked());

        driver.run("click item_top_02; click tv_timing_2h; wait 3000");
        assertEquals(2, x83.timer());
        assertEquals("2小时", text("item_top_02_value"));
    }

    @Test
    public void backlightReachesTheDetector() {
        M25Device m25 = bound(new M25Device("ACCF23007102"));
        openSettings();
        assertEquals("开启", text("item_top_01_value"));

        driver.run("click item_top_01; click tv_screen_close; wait 3000");
        // tv_screen_close must set the detector's backlight to 0, and the row's text changes with
        // it.
        assertEquals(0, m25.backlight());
        assertEquals("关闭", text("item_top_01_value"));
    }

    @Test
    public void lowestAutomaticSpeedReachesTheFan() {
        G45Device g45 = bound(new G45Device("ACCF23007103"));
        openSettings();
        assertEquals("100m³/h", text("item_top_auto_min_value"));

        driver.run("click item_top_auto_min; wait 500");
        ((WheelView) driver.find("wv_hour")).setSeletion(10);
        driver.run("wait 3000");
        assertEquals(100, g45.autoMinSpeed());
        assertEquals("100m³/h", text("item_top_auto_min_value"));
    }

    @Test
    public void firmwareEntryOpensTheUpdateCheck() {
        bound(new X50Device("ACCF23007104"));
        openSettings();
        driver.run("click fl_check_update; wait 2000");
        assertEquals(EquipmentHardwareUpdateActivity.class, driver.current().getClass());
    }

    @Test
    public void aDeletedDeviceLeavesTheAccountAndTheHomeList() {
        bound(new X50Device("ACCF23007105"));
        bound(new X83Device("ACCF23007106"));
        openSettings();
        String name = text("et_equipment_name");

        // Two devices are bound so that one remains after the first card's device is deleted
        // through the confirm dialog.
        driver.run("click delete_equipment; click dialog_ok; wait 3000");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals(1, store.devices.size());
        // The single remaining store entry must have a different name from the deleted device.
        assertFalse(store.devices.values().iterator().next().deviceName.equals(name));
        driver.run("wait 2000");
        // tv_device_name resolves to the first card's name, which must no longer be the deleted
        // device's name.
        assertFalse(name.equals(text("tv_device_name")));
    }

    @Test
    public void aNewNameShowsOnTheSettingsAndTheHomeList() {
        bound(new X50Device("ACCF23007107"));
        openSettings();
        // Typing replaces the field's text; tv_complete saves the name and returns to settings, as
        // the next assertion expects.
        driver.run("click fl_equipment_name; wait 500; type et_name 卧室净化器; click tv_complete; wait 3000");

        assertEquals(EquipmentSettingActivity.class, driver.current().getClass());
        assertEquals("卧室净化器", text("et_equipment_name"));
        assertEquals("卧室净化器", store.devices.get("ACCF23007107").deviceName);
        // Two back taps are needed: the first leaves settings for the device screen, the second
        // returns home.
        driver.run("click iv_back; wait 500; click iv_back; wait 3000");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("卧室净化器", text("tv_device_name"));
    }

    @Test
    public void anEmptyNameIsRefused() {
        bound(new X50Device("ACCF23007108"));
        openSettings();
        // Nothing follows "type et_name", so the field is emptied before tv_complete is clicked.
        driver.run("click fl_equipment_name; wait 500; type et_name ; click tv_complete; wait 1000");

        assertEquals(SetNameActivity.class, driver.current().getClass());
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        // The name is still the model name X50 that bound() stored, so nothing was sent.
        assertEquals("X50", store.devices.get("ACCF23007108").deviceName);

        // A name containing a space is refused with a different toast, and the name screen stays
        // open.
        driver.run("type et_name 卧室 净化器; click tv_complete; wait 1000");
        assertEquals("不允许输入符号或空格", ShadowToast.getTextOfLatestToast());
        assertEquals(SetNameActivity.class, driver.current().getClass());
    }

    @Test
    public void aScheduledGroupIsKeptByTheCleaner() {
        bound(new X50Device("ACCF23007109"));
        openSettings();
        driver.run("click item_on_off; wait 2000");
        assertEquals(MachineOnOffActivity.class, driver.current().getClass());

        // The start time is set to 08:30 using both wheels and the end time to 22:00 using the
        // hour wheel only. Each picker is closed with tv_cancel, yet the form keeps the chosen
        // values, as the checks below show.
        driver.run("click iv_add; wait 500; click fl_start_layout; wait 500");
        ((WheelView) driver.find("wv_hour")).setSeletion(8);
        ((WheelView) driver.find("wv_minute")).setSeletion(30);
        driver.run("click tv_cancel; wait 500; click fl_end_layout; wait 500");
        ((WheelView) driver.find("wv_hour")).setSeletion(22);
        driver.run("click tv_cancel; wait 500; click fl_repeat_layout; wait 500");
        // Taps the row holding the first tv_week, which is the first day in the repeat list.
        tapRowOf("tv_week");
        driver.run("back; wait 500");
        assertEquals("周一", text("tv_repeat_content"));
        assertEquals("08:30", text("tv_start_content"));
        assertEquals("22:00", text("tv_end_content"));
        driver.run("click iv_add; wait 3000");
        assertEquals("开启时段 08:30-22:00", text("tv_on_or_off_time"));

        // the app forgets what it sent: reopened, the list comes from the device's answer
        driver.run("click iv_back; wait 500");
        // macStringToLong turns the MAC into the key DeviceCollection uses. An empty list replaces
        // this device's groups in the app's cache.
        DeviceCollection.getInstance().getDevice(NetworkUtils.macStringToLong("ACCF23007109")).setOnOffMachineGroups(new ArrayList<>());
        driver.run("click item_on_off; wait 3000");
        assertEquals("开启时段 08:30-22:00", text("tv_on_or_off_time"));
        assertEquals("周一", text("tv_repeat_time"));
    }

    @Test
    public void aCleanerLinkedToTheDetectorShowsOnItsSettings() {
        X50Device x50 = bound(new X50Device("ACCF23007110"));
        bound(new M25Device("ACCF23007111"));
        // The M25 card is chosen by name because two devices are bound. Its linkage row starts at
        // the text for "no link".
        openSettings("M25");
        assertEquals("无", text("item_top_02_value"));

        driver.run("click item_top_02; wait 3000");
        assertEquals(SetLinkageActivity.class, driver.current().getClass());
        tapRowOf("tv_name");
        driver.run("wait 6000");
        assertEquals("ACCF23007111", x50.linkedTo());
        assertEquals("已关联M25的设备", text("tv_linkage_title"));

        driver.run("click iv_back; wait 3000");
        // The settings row shows the linked model followed by a space, "X50 ".
        assertEquals("X50 ", text("item_top_02_value"));
    }

    @Test
    public void quickCleanLinksACleanerToTheFanWithItsThreshold() {
        X50Device x50 = bound(new X50Device("ACCF23007112"));
        bound(new G30Device("ACCF23007113"));
        openSettings("G30");
        driver.run("click item_top_02; wait 3000");
        assertEquals(G30LinkageActivity.class, driver.current().getClass());
        assertEquals("X50", text("tv_name"));

        // Turning sh_linkage on must link the X50 to the G30, as linkedTo confirms.
        driver.run("click sh_linkage; wait 4000");
        assertEquals("ACCF23007113", x50.linkedTo());

        // The three clicks reach the 15 threshold. The server stores it as the string "15" under
        // upperThreshold in the cleaner's params, and the screen shows it with its unit.
        driver.run("click rl_set; click rl_mp25; click tv_pm_15; wait 3000");
        assertEquals("15", store.devices.get("ACCF23007112").params.get("upperThreshold"));
        assertEquals("15 μg/m³", text("tv_pm25_content"));
        assertTrue(((Switch) driver.find("sh_linkage")).isChecked());
    }

    /** A threshold that the server refuses (the cleaner left the account) is reported, and its progress closes. */
    @Test
    public void aRefusedThresholdIsShownAndItsProgressCloses() {
        bound(new X50Device("ACCF23007115"));
        bound(new G30Device("ACCF23007116"));
        openSettings("G30");
        driver.run("click item_top_02; wait 3000; click sh_linkage; wait 4000");
        assertEquals(G30LinkageActivity.class, driver.current().getClass());

        // The cleaner's store entry is removed while the app still shows it as linked, so the
        // server refuses the next threshold request.
        store.devices.remove("ACCF23007115");
        driver.run("click rl_set; click rl_mp25; click tv_pm_15; wait 3000");
        assertEquals("设备不存在", AppDriver.toastText());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever shown or the latest one has been closed.
        assertFalse(latest != null && latest.isShowing());
    }

    /** Quiet mode lists the account's devices; a row's threshold area opens the PM2.5 threshold sheet. */
    @Test
    public void quietModeRowOpensTheThresholdSheet() {
        bound(new X50Device("ACCF23007114"));
        driver.launch();
        driver.run("wait 3000");
        // QuietModeActivity is started directly from the current activity, not through a tap;
        // settle lets it come up before it is checked.
        driver.current().startActivity(new android.content.Intent(driver.current(), QuietModeActivity.class));
        driver.settle();
        assertEquals(QuietModeActivity.class, driver.current().getClass());
        driver.run("click pm25_threshold_layout; wait 500");
        // The sheet is found by its fragment tag; a null result means the tap on
        // pm25_threshold_layout opened nothing.
        assertTrue(((QuietModeActivity) driver.current()).getSupportFragmentManager()
                .findFragmentByTag("PM25ThresholdSettingFragment") != null);
    }
}
