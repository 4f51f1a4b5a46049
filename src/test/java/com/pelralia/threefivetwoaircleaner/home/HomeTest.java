package com.pelralia.threefivetwoaircleaner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.AddDeviceChooseActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesListActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.m25.M25Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x50.X50Activity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;
import com.pelralia.threefivetwoaircleaner.ui.me.HelpAndFeedBackActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.ScoreRulesActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.SettingActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.TotalMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.UserInfoActivity;
import com.pelralia.watermap352.ui.air.AirMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

import standin.device.Devices;
import standin.device.G30Device;
import standin.device.StandInDevice;
import standin.device.X83Device;
import standin.server.HomeRoutes;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * The location shadow replaces the map SDK's location client, so the city shown in the header is
 * the one given in the system property.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class HomeTest {

    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws Exception {
        // A new server per test gives each test an empty store.
        store = StandInServer.start().store;
        // LocalBroadcastManager keeps the Application of the first test of the run: forget it
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The field is private; once it is null, the next getInstance call builds a manager on
        // this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        // The fields are latitude, longitude, province, city and district; the header shows city
        // and district joined by a dot, here "上海市·黄浦区".
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "31.23,121.47,上海市,上海市,黄浦区");
        // The driver's output goes to a null stream, so its log is discarded.
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        // the screens close in this test, so the app's monitors stop with them
        while (driver.current() != null) {
            driver.current().finish();
            driver.settle();
        }
        System.clearProperty(ShadowAMapLocationClient.PROPERTY);
        StandInServer.stop();
    }

    /** A device as the device list serves it: bound to the account with its codes. */
    private static Store.Device device(Store.Account owner, String mac, String type, String name) {
        Store.Device device = Fixtures.device(owner, mac, type, name);
        device.companyCode = "F2";
        device.authCode = "1A2B";
        return device;
    }

    private Store.Account withOneOfEach() {
        Store.Account account = Fixtures.signedIn("13800000011", "abc12345");
        // The type codes map to screens as eachRowOpensItsModelScreen checks: "1" opens M25, "2"
        // X83, "3" X50 and "4" G30.
        device(account, "ACCF23000001", "1", "卧室检测仪");
        device(account, "ACCF23000002", "2", "客厅净化器");
        device(account, "ACCF23000003", "3", "书房净化器");
        device(account, "ACCF23000004", "4", "新风机");
        return account;
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    /** The card of the device with this name in the home list. */
    private View row(String name) {
        RecyclerView list = (RecyclerView) driver.find("recycler_view");
        // Only the rows the RecyclerView has laid out are children, so a card scrolled out of view
        // is not found and the lookup ends in an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.tv_device_name)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private String rowText(String name, int id) {
        TextView view = row(name).findViewById(id);
        // A hidden view gives null, so a test can assert that a row shows no such field, as with
        // the owner line of one's own device.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Closes the screens over the home screen. */
    private void backHome() {
        // At most three screens are finished, with 300 ms for each to close; the assertion then
        // fails if the home screen was not reached.
        for (int i = 0; i < 3 && !(driver.current() instanceof MainActivity); i++) {
            driver.current().finish();
            driver.waitFor(300);
        }
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    private void clickIn(View card, int id) {
        // Every card has the same view ids, so the click is looked up inside the given card rather
        // than across the whole screen.
        card.findViewById(id).performClick();
        driver.settle();
    }

    @Test
    public void listsEachModelWithItsStateAndTheCityAir() {
        withOneOfEach();
        driver.launch();
        driver.waitFor(2500);
        assertEquals(MainActivity.class, driver.current().getClass());
        // The count follows the four devices bound by withOneOfEach.
        assertEquals("4个智能设备", text("mine_device"));
        assertEquals(View.GONE, driver.find("home_add_equipment_layout").getVisibility());
        for (String name : new String[]{"卧室检测仪", "客厅净化器", "书房净化器", "新风机"}) {
            // no device has joined the cloud: each one is offline, without a reading
            assertEquals("离线", rowText(name, R.id.tv_connect));
            assertEquals("- -", rowText(name, R.id.tv_pm25_value));
        }
        // the header shows the mean AQI of Shanghai's stations and Shanghai's weather
        int sum = 0;
        int count = 0;
        // The mean covers only stations whose city is Shanghai; with AQIs 40 and 61 the mean is
        // 50.5 and Math.round gives "51".
        for (HomeRoutes.Station station : store.<HomeRoutes.Station>table("stations").values()) {
            if (station.city.equals("上海市")) {
                sum += station.aqi;
                count++;
            }
        }
        assertEquals(String.valueOf(Math.round((double) sum / count)), text("tv_aqi"));
        assertEquals("上海市·黄浦区", text("tv_address"));
        HomeRoutes.Weather weather = store.<HomeRoutes.Weather>table("weather").get("上海市");
        assertEquals(String.valueOf(weather.temperature), text("tv_temperature"));
        // The header drops the percent sign from the stored humidity: "65%" is shown as "湿度 65".
        assertEquals("湿度 " + weather.humidity.replace("%", ""), text("tv_weather"));
    }

    @Test
    public void eachRowOpensItsModelScreen() {
        withOneOfEach();
        driver.launch();
        driver.waitFor(2500);
        Object[][] screens = {{"卧室检测仪", M25Activity.class}, {"客厅净化器", X83Activity.class},
                {"书房净化器", X50Activity.class}, {"新风机", G30Activity.class}};
        for (Object[] screen : screens) {
            // Each pass clicks the card's root, checks the model screen that opened, then returns
            // home before the next card is clicked.
            clickIn(row((String) screen[0]), R.id.ll_root);
            assertEquals(screen[1], driver.current().getClass());
            backHome();
        }
    }

    @Test
    public void accountWithoutDevicesSeesTheAddButton() {
        Fixtures.signedIn("13800000012", "abc12345");
        driver.launch();
        driver.waitFor(2500);
        assertEquals(View.VISIBLE, driver.find("home_add_equipment_layout").getVisibility());
        // With no devices the list is hidden and the add button takes its place, the reverse of
        // listsEachModelWithItsStateAndTheCityAir.
        assertEquals(View.GONE, driver.find("recycler_view").getVisibility());
        assertEquals("0个智能设备", text("mine_device"));
        // the add button leads on to choosing the model to add
        driver.click("home_add_equipment_layout");
        assertEquals(AddDeviceChooseActivity.class, driver.current().getClass());
    }

    @Test
    public void drawerItemsAndHeaderStartTheirScreens() {
        Fixtures.signedIn("13800000013", "abc12345");
        driver.launch();
        driver.waitFor(2500);
        // The drawer is opened once; each item and header view is clicked from the home screen,
        // and backHome closes the screen it opened.
        driver.click("iv_top_menu");
        Object[][] items = {{"drawer_fl_message", TotalMessageActivity.class},
                {"drawer_fl_device", ShareDevicesListActivity.class},
                {"drawer_fl_feedback", HelpAndFeedBackActivity.class}, {"drawer_fl_setting", SettingActivity.class},
                {"main_score", ScoreRulesActivity.class}, {"mine_head", UserInfoActivity.class},
                {"iv_top_add", AddDeviceChooseActivity.class}, {"ll_weather", AirMainActivity.class}};
        for (Object[] item : items) {
            driver.click((String) item[0]);
            // The item's id is the assertion message, so a failure names the entry that opened the
            // wrong screen.
            assertEquals(item[0].toString(), item[1], driver.current().getClass());
            backHome();
        }
    }

    @Test
    public void sharedDeviceNamesItsOwnerAndDeleteTakesItOff() {
        Store.Account me = Fixtures.signedIn("13800000014", "abc12345");
        // The owner is created in the store but never signed in; only their nickname reaches the
        // shared row, as "来自老王".
        Store.Account owner = store.newAccount("13800000015");
        owner.nickName = "老王";
        // The device belongs to the owner, and my phone in its sharedWith list is what puts it in
        // my home list.
        device(owner, "ACCF23000005", "2", "老王的净化器").sharedWith.add(me.phone);
        device(me, "ACCF23000006", "2", "我的净化器");
        driver.launch();
        driver.waitFor(2500);
        assertEquals("来自老王", rowText("老王的净化器", R.id.tv_from));
        assertNull(rowText("我的净化器", R.id.tv_from));
        // Deleting a shared row asks for confirmation first, so dialog_ok has to be clicked before
        // the share is removed.
        clickIn(row("老王的净化器"), R.id.tv_delete);
        driver.click("dialog_ok");
        driver.waitFor(1500);
        // the share is gone on the server, the owner keeps the device, the list shows one
        assertFalse(store.devices.get("ACCF23000005").sharedWith.contains(me.phone));
        // Only my own device is left in the adapter after the delete.
        assertEquals(1, ((RecyclerView) driver.find("recycler_view")).getAdapter().getItemCount());
        assertEquals("我的净化器", rowText("我的净化器", R.id.tv_device_name));
    }

    @Test
    public void cityWithoutReadingsLeavesTheHeaderEmpty() {
        // The store is expected to hold no stations for this city, so the AQI field stays empty
        // while the address still shows.
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "43.82,87.62,新疆维吾尔自治区,乌鲁木齐市,天山区");
        Fixtures.signedIn("13800000016", "abc12345");
        driver.launch();
        driver.waitFor(2500);
        assertEquals("乌鲁木齐市·天山区", text("tv_address"));
        assertEquals("", text("tv_aqi"));
    }

    @Test
    public void shareNoticesWaitingInTheDatabaseAreShownOnce() {
        Fixtures.signedIn("13800000017", "abc12345");
        XgShareMsg msg = new XgShareMsg();
        msg.setUsername("13800000017");
        msg.setContent("老王向您共享了设备“客厅净化器”");
        // A message with notToast set is one the app has not yet announced; after launch it posts
        // a single notification and clears the flag, so it is not shown again.
        msg.setNotToast(true);
        GreenDaoManager.getInstance().getXgShareMsgDao().insert(msg);
        driver.launch();
        driver.waitFor(2500);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // The message is loaded back from the database to see the flag the app wrote.
        assertFalse(GreenDaoManager.getInstance().getXgShareMsgDao().load(msg.getId()).getNotToast());
    }

    @Test
    public void onlineDevicesShowTheirStateAndFilterReminders() throws Exception {
        X83Device x83 = new X83Device("ACCF23000021");
        G30Device g30 = new G30Device("ACCF23000022");
        Devices.start(x83, g30);
        try {
            Store.Account account = Fixtures.signedIn("13800000018", "abc12345");
            for (StandInDevice each : new StandInDevice[]{x83, g30}) {
                each.join("wifipass1");
                // Each entry is named after its model, which is why the rows below are found as
                // "X83" and "G30".
                Store.Device device = Fixtures.device(account, each.mac, each.typeCode(), each.model());
                device.companyCode = each.companyCode();
                device.authCode = each.authCode();
            }
            HomeRoutes.Filter used = new HomeRoutes.Filter();
            used.macAddress = g30.mac;
            used.brand = "G30HP";
            // filterLife equals lifeTimeTotal, 4600 each, which is the state the G30's row reports
            // as an expired filter.
            used.filterLife = 4600;
            used.lifeTimeTotal = 4600;
            store.<List<HomeRoutes.Filter>>table("filters").put(g30.mac, Collections.singletonList(used));
            // Wi-Fi is joined after the devices are on the network and before launch, so the app
            // finds them from its first screen.
            HomeWifi.join();
            driver.launch();
            // The wait is longer than in the offline tests, leaving time for the devices to report
            // before their rows are read.
            driver.waitFor(8000);
            // both run: their readings show; the G30's used-up filter replaces its status line
            assertEquals(String.valueOf(x83.pm()), rowText("X83", R.id.tv_pm25_value));
            assertEquals(String.valueOf(g30.pm()), rowText("G30", R.id.tv_pm25_value));
            assertTrue(rowText("G30", R.id.tv_co2).startsWith("CO₂"));
            assertEquals("G30 新风滤芯寿命已到期，请及时更换！", rowText("G30", R.id.tv_connect));
        } finally {
            Devices.stop();
        }
    }
}
