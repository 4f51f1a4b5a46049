package com.pelralia.threefivetwoaircleaner.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class HomeTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "31.23,121.47,上海市,上海市,黄浦区");
    }

    @After
    public void tearDown() {
        System.clearProperty(ShadowAMapLocationClient.PROPERTY);
        StandInServer.stop();
    }

    private static Store.Device device(Store.Account owner, String mac, String type, String name) {
        Store.Device device = Fixtures.device(owner, mac, type, name);
        device.companyCode = "F2";
        device.authCode = "1A2B";
        return device;
    }

    @Test
    public void devicesOfEachModelAreListed() {
        Store.Account account = Fixtures.signedIn("13800000011", "abc12345");
        device(account, "ACCF23000001", "1", "卧室检测仪");
        device(account, "ACCF23000002", "2", "客厅净化器");
        device(account, "ACCF23000003", "3", "书房净化器");
        device(account, "ACCF23000004", "4", "新风机");
        driver = new AppDriver(new java.io.File("target/shots"), System.out).launch();
        driver.waitFor(2500);
        assertEquals(MainActivity.class, driver.current().getClass());
        driver.print();
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) driver.find("recycler_view");
        System.out.println("RV " + rv.getChildCount() + " " + rv.getWidth() + "x" + rv.getHeight() + " vis=" + rv.getVisibility() + " items=" + rv.getAdapter().getItemCount());
        driver.shoot("home");
        android.view.ViewGroup col = (android.view.ViewGroup) driver.find("ll_weather").getParent();
        System.out.println("COL " + col.getHeight() + " root " + driver.current().getWindow().getDecorView().getHeight());
        for (int i = 0; i < col.getChildCount(); i++) { View c = col.getChildAt(i); System.out.println("CH " + c.getClass().getSimpleName() + " " + (c.getId() > 0 ? c.getResources().getResourceEntryName(c.getId()) : "-") + " h=" + c.getHeight() + " vis=" + c.getVisibility()); }
        assertEquals("4个智能设备", ((TextView) driver.find("mine_device")).getText().toString());
        assertEquals(View.GONE, driver.find("home_add_equipment_layout").getVisibility());
        assertEquals("75", ((TextView) driver.find("tv_aqi")).getText().toString());
    }
}
