/*
 * Exercises sharing from the X83 device screen, using a device of type "2" added in prepare before
 * the app starts. On the share screen, the WeChat and Weibo taps are each expected to end in a
 * toast saying the target cannot be used. The screenshot test registers a media-store provider
 * under the "media" authority and notifies a change on the external images URI. The device screen
 * must then show its "screenshot" fragment carrying that file's path, with its own Weibo share and
 * a cancel that returns to X83Activity.
 */
package com.pelralia.threefivetwoaircleaner.profile;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.ui.control.ShareActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.x83.X83Activity;
import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomScreenShotFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.FragmentActivity;

import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends SignedInTest {

    @Override
    protected void prepare() {
        // The company and auth codes are set on the store entry returned by Fixtures.device,
        // before the app launches and loads the device list.
        Store.Device device = Fixtures.device(account, "A0B1C2D3E4F5", "2", "客厅净化器");
        device.companyCode = "01";
        device.authCode = "1F";
    }

    @Test
    public void readingIsSharedThroughTheShareService() {
        driver.run("click ll_root; wait 1000");
        assertEquals(X83Activity.class, driver.current().getClass());
        driver.run("click iv_share");
        assertEquals(ShareActivity.class, driver.current().getClass());
        driver.run("click iv_wechat");
        assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        driver.run("click iv_sina; wait 500");
        assertEquals("SinaWeibo 分享服务不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenshotOnADeviceScreenOffersItsShare() {
        driver.run("click ll_root; wait 1000");
        // The provider is set up only after the device screen is open. The notifyChange on the
        // external images URI then tells any observer of that URI that its content changed.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        driver.run("wait 500");
        // The cast to FragmentActivity and the lookup by tag "screenshot" fail here if the screen
        // did not react to the media change.
        BottomScreenShotFragment shot = (BottomScreenShotFragment) ((FragmentActivity) driver.current())
                .getSupportFragmentManager().findFragmentByTag("screenshot");
        // The path handed to the fragment must be exactly the one the provider's cursor returned.
        assertEquals(MediaStoreStandIn.PATH, shot.getArguments().getString("filePath"));
        driver.run("click share_weibo; wait 500");
        assertEquals("SinaWeibo 分享服务不可用", ShadowToast.getTextOfLatestToast());
        driver.run("click tv_cancel");
        assertEquals(X83Activity.class, driver.current().getClass());
    }

    /** The system's media store with one screenshot just taken. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The path every query answers with, as the one screenshot in the store.
         */
        static final String PATH = "/sdcard/Pictures/Screenshots/Screenshot_20240101-120000.png";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers one row built against the caller's projection: PATH in the first
            // column and the time in the second. The projection must therefore name exactly two
            // columns, or MatrixCursor.addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Milliseconds divided by 1000 give whole seconds (5999 ms becomes 5), so the row's
            // time is "now".
            cursor.addRow(new Object[] {PATH, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update below report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
