package com.pelralia.threefivetwoaircleaner.device;

import static org.robolectric.Shadows.shadowOf;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Devices;
import standin.device.X83Device;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Devices.start(new X83Device("ACCF23000001"));
    }

    @After
    public void tearDown() {
        Devices.stop();
        StandInServer.stop();
    }

    @Test
    public void addX83() {
        Fixtures.signedIn("13800000001", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
        HomeWifi.join();
        AppDriver driver = new AppDriver(new java.io.File("target/shots"), System.out).launch();
        driver.run("wait 3000; click iv_top_add; wait 1000; click add_equipment_select_x83; wait 2000");
        android.location.LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        System.out.println("providers " + lm.getProviders(true));
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23); fix.setLongitude(121.47); fix.setAccuracy(5); fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        driver.run("wait 5000");
        driver.print();
        Devices.pair("X83");
        driver.run("click iv_check_wifi; click btn_next; type pwd wifipass1; click connect; wait 15000");
        driver.print();
    }
}
