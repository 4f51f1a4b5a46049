/*
 * Base of the profile tests: the server stand-in runs with its log in target/standin/profile.log,
 * an account is signed in on the app, and the app has started up to the home screen.
 */
package com.pelralia.threefivetwoaircleaner.profile;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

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

    /** The text of the latest toast, also of the app's toasts with an icon (a text in their view). */
    protected static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                return ((TextView) view).getText().toString();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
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
