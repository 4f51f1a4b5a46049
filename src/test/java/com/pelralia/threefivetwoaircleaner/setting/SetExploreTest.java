package com.pelralia.threefivetwoaircleaner.setting;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.device.HomeWifi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.device.*;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SetExploreTest {
    private AppDriver driver;
    private Store.Account owner;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.log", "target/standin/set-explore.log");
        StandInServer.start();
        Devices.start();
        owner = Fixtures.signedIn("13800000071", "secret71");
        HomeWifi.join();
        driver = new AppDriver(new File("target/shots"), System.out);
    }

    @After
    public void tearDown() {
        Devices.stop();
        StandInServer.stop();
    }

    private <T extends StandInDevice> T bound(T device) {
        Devices.add(device);
        device.join("wifipass1");
        Store.Device entry = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        entry.authCode = device.authCode();
        entry.companyCode = device.companyCode();
        return device;
    }

    private void go(String model, String steps) {
        StandInDevice d = model.equals("X50") ? new X50Device("ACCF23007101") : model.equals("X83") ? new X83Device("ACCF23007101")
                : model.equals("G30") ? new G30Device("ACCF23007101") : new M25Device("ACCF23007101");
        bound(d);
        driver.launch();
        driver.run("wait 3000; click ll_root; wait 4000");
        driver.run(steps);
        driver.print();
        System.out.println("DEVICE: " + d + " server: " + StandInServer.get().store.devices.keySet());
    }

    @Test
    public void x50lock() { go("X50", "click iv_more; wait 3000; click item_top_01_switch; wait 3000"); }

    @Test
    public void x50onoff() { go("X50", "click iv_more; wait 3000; click item_on_off; wait 3000; click iv_add; wait 1000; click fl_start_layout; wait 500; click tv_cancel; wait 500; click fl_repeat_layout; wait 1000; back; wait 1000; click iv_add; wait 3000"); }

    @Test
    public void x50rename() { go("X50", "click iv_more; wait 3000; click fl_equipment_name; wait 1000; type et_name ; click tv_complete; wait 500; type et_name 卧室; click tv_complete; wait 3000"); }

    @Test
    public void x50delete() { go("X50", "click iv_more; wait 3000; click delete_equipment; wait 500; click dialog_ok; wait 3000"); }

    @Test
    public void m25() { go("M25", "click iv_more; wait 3000; click item_top_01; wait 1000"); }

    @Test
    public void g30() { go("G30", "click iv_more; wait 3000; click item_top_02; wait 3000"); }

    @Test
    public void x83() { go("X83", "click iv_more; wait 3000; click item_top_02; wait 3000"); }
}
