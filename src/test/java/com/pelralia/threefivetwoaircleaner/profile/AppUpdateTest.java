package com.pelralia.threefivetwoaircleaner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.ui.me.CheckSoftwareUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends SignedInTest {

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        driver.run("click drawer_fl_setting; click fl_sw_update; wait 1500");
        assertEquals(CheckSoftwareUpdateActivity.class, driver.current().getClass());
        assertEquals(View.VISIBLE, driver.find("ll_new_version").getVisibility());
        assertEquals(View.GONE, driver.find("ll_latest").getVisibility());
        // the driver starts the download service as the system does
        driver.run("click tv_update");
        ShadowDownloadManager downloads = shadowOf((DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // Request ids are not known in advance, so ids are tried upward from 0 until the shadow
        // returns one. The loop has no upper bound and depends on the request count of 1 asserted
        // just above.
        for (long id = 0; request == null; id++) {
            request = downloads.getRequest(id);
        }
        String url = shadowOf(request).getUri().toString();
        assertEquals("http://" + System.getProperty("air352.host") + "/files/air352-1.1.apk", url);
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType().toString());
        // the system's download manager fetches the file from there
        assertTrue(fetch(url).contains("version 1.1"));
    }

    @Test
    public void sameVersionIsTheLatest() {
        driver.run("click drawer_fl_setting");
        Map<String, Object> android = StandInServer.get().store.<Map<String, Object>>table("appVersions").get("1");
        android.put("version", "1.0");
        driver.run("click fl_sw_update; wait 1500");
        assertEquals(View.VISIBLE, driver.find("ll_latest").getVisibility());
        assertEquals(View.GONE, driver.find("ll_new_version").getVisibility());
    }
}
