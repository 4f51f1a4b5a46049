/*
 * Base of the profile tests: the server stand-in runs with its log in target/standin/profile.log,
 * an account is signed in on the app, and the app has started up to the home screen.
 */
package com.pelralia.threefivetwoaircleaner.profile;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;
import standin.server.Store;

public abstract class SignedInTest {

    protected AppDriver driver;
    protected Store.Account account;

    @Before
    public void setUp() throws IOException {
        System.setProperty("standin.log", "target/standin/profile.log");
        StandInServer.start();
        account = Fixtures.signedIn("13800000001", "abc123");
        prepare();
        driver = new AppDriver(null, System.out).launch();
        driver.run("wait 2000");
    }

    /** Data the test puts on the server before the app starts. */
    protected void prepare() {
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    protected <T> T view(String idName) {
        @SuppressWarnings("unchecked")
        T view = (T) driver.find(idName);
        return view;
    }

    /** What the server answers a GET of the URL with. */
    protected static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
