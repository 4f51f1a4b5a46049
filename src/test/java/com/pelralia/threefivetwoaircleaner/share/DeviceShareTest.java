/*
 * Sharing a device, accepting or refusing a shared device, the message centre and push notices,
 * through the app's screens against the server stand-in. The second account lives only on the
 * stand-in (its Store); what it does there goes through the stand-in's own endpoints over HTTP.
 */
package com.pelralia.threefivetwoaircleaner.share;

import static com.pelralia.threefivetwoaircleaner.AppDriver.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.model.XgNoticeMsg;
import com.pelralia.threefivetwoaircleaner.model.XgShareMsg;
import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.store.db.GreenDaoManager;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.AddShareDeviceActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesActivity;
import com.pelralia.threefivetwoaircleaner.ui.device.ShareDevicesListActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.MessageInfoActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.NoticeListMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.ShareMessageActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.TotalMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {

    private static final String MAC = "ACCF23000001";

    private Store store;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", new java.io.File("target/standin/share-test.log").getPath());
        store = StandInServer.start().store;
        driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The owner shares a device by phone from the device's settings, then removes the share. */
    @Test
    public void ownerSharesDeviceThenRemovesTheShare() {
        Store.Account owner = Fixtures.signedIn("13800000001", "abc123");
        Store.Device device = device(owner);
        store.newAccount("13900000002");
        driver.launch();
        driver.run("wait 2500; click ll_root; wait 500; click iv_more; wait 1000; click fl_equipment_share; wait 1000");
        assertEquals(ShareDevicesActivity.class, driver.current().getClass());
        driver.run("click iv_add; type et_phone 13900000002; click btn_confirm; wait 1500");
        assertEquals("已发送", toastText());
        assertEquals(1, store.<Object>table("shareMessages").size());
        // The invited account accepts on its own phone (through the endpoint, as its app does).
        String answer = post("api2/share/acceptShare", store.issueToken(store.accounts.get("13900000002")),
                "macAddress=" + MAC + "&phone=13800000001");
        assertTrue(answer, answer.contains("\"success\":true"));
        assertTrue(device.sharedWith.contains("13900000002"));
        driver.run("click iv_back; wait 1500");
        assertEquals(ShareDevicesActivity.class, driver.current().getClass());
        assertEquals("用户0002", text("tv_nickname"));
        driver.run("click btn_cancel; click dialog_ok; wait 1500");
        assertFalse(device.sharedWith.contains("13900000002"));
        assertEquals(View.VISIBLE, driver.find("ll_empty").getVisibility());
    }

    /** Sharing with a phone that has no account shows the code's own hint and sends nothing. */
    @Test
    public void sharingWithUnknownPhoneIsRefused() {
        Store.Account owner = Fixtures.signedIn("13800000001", "abc123");
        device(owner);
        driver.launch().waitFor(2500);
        AddShareDeviceActivity.start(driver.current(), NetworkUtils.macStringToLong(MAC));
        driver.run("wait 500; type et_phone 13700000009; click btn_confirm; wait 1500");
        assertEquals("该手机号未注册", toastText());
        assertTrue(store.<Object>table("shareMessages").isEmpty());
        // Sharing with oneself is refused by the server with its own message.
        driver.run("type et_phone 13800000001; click btn_confirm; wait 1500");
        assertEquals("不能共享给自己", toastText());
        assertTrue(store.<Object>table("shareMessages").isEmpty());
    }

    /**
     * The invited account gets the push while signed in, accepts from the drawer's shared list,
     * and the device is shared with it on the server; the owner gets an "accept" message.
     */
    @Test
    public void invitedAccountGetsNoticeAndAccepts() {
        Store.Account owner = store.newAccount("13800000001");
        Store.Device device = device(owner);
        Fixtures.signedIn("13900000002", "abc123");
        // The home list takes no reload in the 5 s after its first load (DevicePresenter).
        driver.launch().waitFor(6000);
        assertEquals(MainActivity.class, driver.current().getClass());
        String answer = post("api2/share/sendShareMessage", store.issueToken(owner),
                "macAddress=" + MAC + "&phone=13900000002");
        assertTrue(answer, answer.contains("\"success\":true"));
        driver.waitFor(500);
        List<XgShareMsg> stored = GreenDaoManager.getInstance().getXgShareMsgDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals("share", stored.get(0).getMessageType());
        assertEquals(2, stored.get(0).getAgreeState());
        // Its notification opens the share messages, which are then read.
        Intent opens = shadowOf(lastNotification().contentIntent).getSavedIntent();
        assertEquals(ShareMessageActivity.class.getName(), opens.getComponent().getClassName());
        RuntimeEnvironment.getApplication().startActivity(opens.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.run("wait 1500");
        assertEquals(ShareMessageActivity.class, driver.current().getClass());
        assertEquals(stored.get(0).getContent(), text("tv_title"));
        assertEquals(1, GreenDaoManager.getInstance().getXgShareMsgDao().loadAll().get(0).getReadState());
        driver.run("click iv_back; wait 500");

        driver.run("click iv_top_menu; click drawer_fl_device; wait 1500");
        assertEquals(ShareDevicesListActivity.class, driver.current().getClass());
        driver.run("click tv_agree; wait 1500");
        assertTrue(device.sharedWith.contains("13900000002"));
        assertEquals(View.VISIBLE, driver.find("tv_agreed").getVisibility());
        assertEquals(1, GreenDaoManager.getInstance().getXgShareMsgDao().load(stored.get(0).getId()).getAgreeState());
        String ownerMessages = get("api2/share/getMessageList", owner.token);
        assertTrue(ownerMessages, ownerMessages.contains("accept"));
        // The accepted device is now in this account's home list.
        driver.run("click iv_back; wait 2500");
        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("客厅X83", text("tv_device_name"));
        assertEquals("来自用户0001", text("tv_from"));
    }

    /** Refusing (deleting) an invitation removes it here and on the server; it can't be accepted then. */
    @Test
    public void refusedInvitationIsGone() {
        Store.Account owner = store.newAccount("13800000001");
        Store.Device device = device(owner);
        Store.Account me = Fixtures.signedIn("13900000002", "abc123");
        post("api2/share/sendShareMessage", store.issueToken(owner), "macAddress=" + MAC + "&phone=13900000002");
        driver.launch().waitFor(2500);
        driver.run("click iv_top_menu; click drawer_fl_device; wait 1500");
        assertEquals(1, GreenDaoManager.getInstance().getXgShareMsgDao().loadAll().size());
        driver.run("click btn_delete; wait 1500");
        assertTrue(GreenDaoManager.getInstance().getXgShareMsgDao().loadAll().isEmpty());
        assertTrue(store.<Object>table("shareMessages").isEmpty());
        String answer = post("api2/share/acceptShare", me.token, "macAddress=" + MAC + "&phone=13800000001");
        assertTrue(answer, answer.contains("该共享已失效"));
        assertFalse(device.sharedWith.contains("13900000002"));
    }

    /** A second tap on 删除 while its row is already going away is ignored, not a crash. */
    @Test
    public void aSecondTapOnARemovedInvitationIsIgnored() {
        Store.Account owner = store.newAccount("13800000001");
        device(owner);
        Fixtures.signedIn("13900000002", "abc123");
        post("api2/share/sendShareMessage", store.issueToken(owner), "macAddress=" + MAC + "&phone=13900000002");
        driver.launch().waitFor(2500);
        driver.run("click iv_top_menu; click drawer_fl_device; wait 1500");
        View delete = driver.find("btn_delete");
        delete.performClick();
        delete.performClick();
        driver.waitFor(1500);
        assertTrue(GreenDaoManager.getInstance().getXgShareMsgDao().loadAll().isEmpty());
    }

    /**
     * A system notice pushed to the signed-in account shows in the message centre, opens in full,
     * and deleting it removes it from its list.
     */
    @Test
    public void messageCentreShowsOpensAndDeletesNotice() {
        Fixtures.signedIn("13900000002", "abc123");
        driver.launch().waitFor(2500);
        push("系统通知", "{\"content\":\"滤网更换提醒\",\"custom_content\":\"\"}");
        driver.run("click iv_top_menu; click drawer_fl_message; wait 1500");
        assertEquals(TotalMessageActivity.class, driver.current().getClass());
        assertEquals("系统通知", text("tv_title"));
        assertEquals("滤网更换提醒", text("tv_content"));
        clickRow("tv_title");
        assertEquals(NoticeListMessageActivity.class, driver.current().getClass());
        clickRow("tv_content");
        assertEquals(MessageInfoActivity.class, driver.current().getClass());
        assertEquals("滤网更换提醒", text("tv_content"));
        XgNoticeMsg notice = GreenDaoManager.getInstance().getXgNoticeMsgDao().loadAll().get(0);
        assertEquals(1, notice.getReadState());
        driver.run("click iv_back; wait 500");
        assertEquals(NoticeListMessageActivity.class, driver.current().getClass());
        driver.run("click tv_edit; click iv_choose; click tv_delete; wait 500");
        assertTrue(GreenDaoManager.getInstance().getXgNoticeMsgDao().loadAll().isEmpty());
        assertEquals(View.VISIBLE, driver.find("tv_empty").getVisibility());
    }

    /** A second tap on a notice's 删除 while its row is already going away is ignored, not a crash. */
    @Test
    public void aSecondTapOnARemovedNoticeIsIgnored() {
        Fixtures.signedIn("13900000002", "abc123");
        driver.launch().waitFor(2500);
        push("系统通知", "{\"content\":\"滤网更换提醒\",\"custom_content\":\"\"}");
        driver.run("click iv_top_menu; click drawer_fl_message; wait 1500");
        clickRow("tv_title");
        assertEquals(NoticeListMessageActivity.class, driver.current().getClass());
        View delete = driver.find("btn_delete");
        delete.performClick();
        delete.performClick();
        driver.waitFor(500);
        assertTrue(GreenDaoManager.getInstance().getXgNoticeMsgDao().loadAll().isEmpty());
    }

    /** A repair notice pushed while the app runs is stored and its notification opens it in full. */
    @Test
    public void repairPushShowsNotificationOpeningTheMessage() {
        Fixtures.signedIn("13900000002", "abc123");
        driver.launch().waitFor(2500);
        push("故障报修", "{\"content\":\"您的报修已受理\",\"custom_content\":\"{\\\"time\\\":1700000000000,"
                + "\\\"deviceName\\\":\\\"客厅X83\\\",\\\"repairmanName\\\":\\\"张师傅\\\"}\"}");
        assertEquals(1, GreenDaoManager.getInstance().getXgRepairMsgDao().loadAll().size());
        Intent opens = shadowOf(lastNotification().contentIntent).getSavedIntent();
        assertEquals(MessageInfoActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("故障报修", opens.getStringExtra("type"));
        // Switched off in the settings: nothing is stored.
        com.pelralia.threefivetwoaircleaner.store.SpStore.get().setOpenPush(false);
        push("故障报修", "{\"content\":\"第二条\",\"custom_content\":\"{}\"}");
        assertEquals(1, GreenDaoManager.getInstance().getXgRepairMsgDao().loadAll().size());
    }

    private Store.Device device(Store.Account owner) {
        Store.Device device = Fixtures.device(owner, MAC, "1", "客厅X83");
        device.companyCode = "01";
        device.authCode = "1F";
        return device;
    }

    private void push(String title, String content) {
        assertTrue(PushServiceFactory.getCloudPushService().deliver("13900000002", title, content));
        driver.waitFor(300);
    }

    /** Taps the list row holding the view with this id (rows listen on their whole item view). */
    private void clickRow(String id) {
        ((View) driver.find(id).getParent()).performClick();
        driver.settle();
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertFalse(all.isEmpty());
        return all.get(all.size() - 1);
    }

    private String text(String id) {
        View view = driver.find(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    private static String post(String path, String token, String form) {
        return call("POST", path, "token=" + token + "&" + form);
    }

    private static String get(String path, String token) {
        return call("GET", path + "?token=" + token, null);
    }

    private static String call(String method, String path, String form) {
        try {
            String host = System.getProperty("air352.host", "127.0.0.1:18080");
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/" + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
