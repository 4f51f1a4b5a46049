package com.pelralia.threefivetwoaircleaner.device;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Devices;
import standin.device.G30Device;
import standin.device.M25Device;
import standin.device.StandInDevice;
import standin.device.X50Device;
import standin.device.X83Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class Explore2Test {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Devices.start();
        System.setProperty("standin.log", "target/device-test.log");
    }

    @After
    public void tearDown() {
        Devices.stop();
        StandInServer.stop();
    }

    private void bind(Store.Account owner, StandInDevice device) {
        Devices.add(device);
        device.join("wifipass1");
        Store.Device bound = Fixtures.device(owner, device.mac, device.typeCode(), device.model());
        bound.authCode = device.authCode();
        bound.companyCode = device.companyCode();
    }

    @Test
    public void screens() {
        Store.Account owner = Fixtures.signedIn("13800000001", "secret1");
        HomeWifi.join();
        Gps.fix();
        String which = System.getProperty("which", "X50");
        StandInDevice device = which.equals("X50") ? new X50Device("ACCF23000050") : which.equals("G30")
                ? new G30Device("ACCF23000030") : which.equals("M25") ? new M25Device("ACCF23000025") : new X83Device("ACCF23000083");
        bind(owner, device);
        AppDriver driver = new AppDriver(new java.io.File("target/shots"), System.out).launch();
        driver.run("wait 5000");
        driver.print();
        driver.run("click ll_root; wait 6000");
        driver.print();
        driver.run("click cb_power; wait 5000");
        System.out.println("DEVICE " + device);
        driver.print();
        driver.run("click cb_power; wait 5000");
        System.out.println("DEVICE " + device);
        driver.print();
    }
}
