/*
 * Checks that a first launch with no stored token goes from the splash screen to the password
 * login. The driver gets no screenshot folder, and its printed output goes to a stream that
 * discards it.
 */
package com.pelralia.threefivetwoaircleaner;

import static org.junit.Assert.assertEquals;

import com.pelralia.threefivetwoaircleaner.ui.SplashActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.PasswordLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutStoredTokenSplashLeadsToPasswordLogin() {
        AppDriver driver = new AppDriver(null, new PrintStream(OutputStream.nullOutputStream()));
        driver.launch();
        driver.waitFor(2000);
        // The list of screens must be exactly these two classes in this order, so any other screen
        // shown during the wait fails the test.
        assertEquals(java.util.Arrays.asList(SplashActivity.class, PasswordLoginActivity.class),
                driver.screens());
    }
}
