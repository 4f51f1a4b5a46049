/*
 * Checks that the About screen's website link opens the web page screen. The test checks the
 * title, that the intent's url extra is built from the air352.host property, that the web view
 * loaded that same URL, and that fetching it returns the expected page text.
 */
package com.pelralia.threefivetwoaircleaner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.threefivetwoaircleaner.ui.me.AboutActivity;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends SignedInTest {

    @Test
    public void aboutOpensTheWebsiteFromTheSystemLinks() throws Exception {
        // Runs once SignedInTest.setUp has started the app and waited two seconds on the home
        // screen.
        driver.run("click drawer_fl_setting; click rl_about");
        assertEquals(AboutActivity.class, driver.current().getClass());
        driver.run("click rl_url");
        assertEquals(WebViewActivity.class, driver.current().getClass());
        assertEquals("示例企业", this.<TextView>view("tv_title").getText().toString());
        String url = driver.current().getIntent().getStringExtra("url");
        assertEquals("http://" + System.getProperty("air352.host") + "/pages/website.html", url);
        assertEquals(url, this.<WebView>view("wv_content").getUrl());
        assertTrue(fetch(url).contains("352官方网站"));
    }
}
