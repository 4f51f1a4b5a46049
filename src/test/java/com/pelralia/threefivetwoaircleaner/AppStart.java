/*
 * The start: runs the app in Robolectric from its manifest and drives it by the steps given in
 * the system property "steps" (see AppDriver.run), printing each screen and saving PNGs in the
 * folder given by "shots" (default target/shots), with the server stand-in running (its log in
 * target/standin/server.log), with the device stand-ins (one factory-fresh device of each model,
 * the LAN and the work server; "pair MODEL" presses a device's pairing button) and the phone on the
 * home Wi-Fi, located (air352.location, default Shanghai), the location and phone-state permissions
 * granted. Run by the README's start command; its name keeps it out of the test run.
 */
package com.pelralia.threefivetwoaircleaner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.pelralia.threefivetwoaircleaner.home.ShadowAMapLocationClient.class)
public class AppStart {

    @Test
    public void start() throws java.io.IOException {
        File log = new File("target/standin/server.log");
        log.delete();
        System.setProperty("standin.log", log.getPath());
        standin.server.StandInServer.start();
        try {
            standin.device.Devices.start(standin.device.Devices.oneOfEach());
        } catch (java.net.BindException e) {
            System.out.println("device stand-ins not started, their ports are taken (another run?): " + e);
        }
        com.pelralia.threefivetwoaircleaner.device.HomeWifi.join();
        if (System.getProperty("air352.location") == null) {
            System.setProperty("air352.location", "31.23,121.47,上海市,上海市,黄浦区");
        }
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CAMERA);
        AppDriver driver = new AppDriver(new File(System.getProperty("shots", "target/shots")), System.out);
        driver.launch();
        driver.run(System.getProperty("steps", "wait 2000"));
        driver.print();
        standin.device.Devices.stop();
        standin.server.StandInServer.stop();
    }
}
