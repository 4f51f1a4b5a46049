/*
 * The start: runs the app in Robolectric from its manifest and drives it by the steps given in
 * the system property "steps" (see AppDriver.run), printing each screen and saving PNGs in the
 * folder given by "shots" (default target/shots), with the server stand-in running (its log in
 * target/standin/server.log). Run by the README's start command; its name keeps it out of the
 * test run.
 */
package com.pelralia.threefivetwoaircleaner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws java.io.IOException {
        File log = new File("target/standin/server.log");
        log.delete();
        System.setProperty("standin.log", log.getPath());
        standin.server.StandInServer.start();
        AppDriver driver = new AppDriver(new File(System.getProperty("shots", "target/shots")), System.out);
        driver.launch();
        driver.run(System.getProperty("steps", "wait 2000"));
        driver.print();
        standin.server.StandInServer.stop();
    }
}
