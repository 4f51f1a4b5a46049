/*
 * City air quality from the home screen's weather header: the followed cities with their readings
 * and forecast, swiping between them, removing one, adding one (hot cities, search), the located
 * city, the AQI explanation and the air map with the stations' markers, against the server
 * stand-in's readings.
 */
package com.pelralia.threefivetwoaircleaner.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.Marker;
import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.home.ShadowAMapLocationClient;
import com.pelralia.watermap352.R;
import com.pelralia.watermap352.model.UserOwnerCityModel;
import com.pelralia.watermap352.ui.air.AddCityActivity;
import com.pelralia.watermap352.ui.air.AirExplainActivity;
import com.pelralia.watermap352.ui.air.AirMainActivity;
import com.pelralia.watermap352.ui.air.AirMapActivity;
import com.pelralia.watermap352.ui.air.adapter.MarkerInfoWindowAdapter;
import com.pelralia.watermap352.ui.air.data.AirDistributeData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.HomeRoutes;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class AirTest {

    private static final String PHONE = "13800000021";

    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws IOException {
        // The server is started before its store is taken and before the sign-in, so store refers
        // to this run's store.
        StandInServer.start();
        store = StandInServer.get().store;
        Fixtures.signedIn(PHONE, "abc123");
        // a fresh app process holds no followed cities yet
        UserOwnerCityModel.getInstance().getUserCityEntityList().clear();
    }

    @After
    public void tearDown() {
        // A test that sets a fix through this property would otherwise leave it for the next one;
        // clearing it means a test has no fix unless it sets one.
        System.clearProperty(ShadowAMapLocationClient.PROPERTY);
        StandInServer.stop();
    }

    private void follow(String... cities) {
        store.<List<String>>table("userCities").put(PHONE, new CopyOnWriteArrayList<>(Arrays.asList(cities)));
    }

    /** Home, then the weather header. */
    private void openAirScreen() {
        driver = new AppDriver(null, System.out).launch();
        driver.run("wait 2000; click ll_weather; wait 2000");
        assertEquals(AirMainActivity.class, driver.current().getClass());
    }

    /**
     * Reads the text of the view with this id on the current screen; a view that is not a TextView
     * fails with a ClassCastException.
     */
    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    @Test
    public void followedCitiesShowTheirReadingsAndOneIsRemoved() {
        follow("上海市", "北京市");
        openAirScreen();
        assertEquals("上海市", text("toolbar_title"));
        assertEquals(String.valueOf(AirScreens.meanPm25("上海市")), text("tv_pm25"));
        // today's forecast: the lowest and highest of the stand-in's hourly forecast for today
        int[] hours = store.<int[]>table("forecasts").get("上海市");
        // min starts at the largest int so the first hour always lowers it. Only the first 24
        // entries count as today: if they range from 38 to 72, the header must read "38~72".
        int min = Integer.MAX_VALUE, max = 0;
        for (int h = 0; h < 24; h++) {
            min = Math.min(min, hours[h]);
            max = Math.max(max, hours[h]);
        }
        assertEquals(min + "~" + max, text("tv_today_content"));

        // A 300-pixel leftward fling on the swipe view moves to the next followed city.
        AirScreens.fling(driver.find("swipe"), -300, 0);
        driver.run("wait 1500");
        assertEquals("北京市", text("toolbar_title"));
        assertEquals(String.valueOf(AirScreens.meanPm25("北京市")), text("tv_pm25"));

        // the drawer: row 0 is the location, then 上海市 and 北京市; 北京市 is dragged open and deleted
        driver.run("click iv_add");
        // Row 2 is 北京市, after the location slot and 上海市; the drag starts at the middle of that row
        // in list coordinates and moves 400 pixels left in ten slow steps, opening the row's
        // hidden buttons.
        ListView list = (ListView) driver.find("swipe_list_view");
        View row = list.getChildAt(2);
        AirScreens.drag(list, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, -400);
        // Pending work is run so the row is open before the first child of its second child, the
        // delete button, is clicked.
        driver.settle();
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        driver.run("wait 1500");
        assertEquals(Arrays.asList("上海市"), store.<List<String>>table("userCities").get(PHONE));
        assertEquals("上海市", text("toolbar_title"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aHotCityIsAddedAndShown() {
        openAirScreen();
        // No city is followed here, because follow() is not called and setUp cleared the app's
        // list.
        driver.run("click iv_add; click drawer_add_city; wait 1500");
        assertEquals(AddCityActivity.class, driver.current().getClass());
        // the first row: the location slot, then the first two hot cities
        assertEquals("定位", text("item_hot_city_name_1"));
        assertEquals("北京市", text("item_hot_city_name_2"));
        assertEquals("上海市", text("item_hot_city_name_3"));

        driver.run("click item_hot_city_name_2; wait 2000");
        assertEquals(AirMainActivity.class, driver.current().getClass());
        assertEquals(Arrays.asList("北京市"), store.<List<String>>table("userCities").get(PHONE));
        assertEquals("北京市", text("toolbar_title"));
        assertEquals(String.valueOf(AirScreens.meanPm25("北京市")), text("tv_pm25"));
    }

    @Test
    public void aSearchWithNoMatchShowsNoRowsAndOneWithAMatchAddsTheCity() {
        openAirScreen();
        driver.run("click iv_add; click drawer_add_city; wait 1500");
        // A name with no match shows a toast and leaves the result list with zero rows.
        driver.type("edit_query", "纽约");
        driver.run("wait 1500");
        assertEquals("没找到相关城市", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = (RecyclerView) driver.find("recycler_view");
        assertEquals(0, rows.getAdapter().getItemCount());

        // a province finds its cities
        driver.type("edit_query", "江苏");
        driver.run("wait 1500");
        // A province name lists that province's cities, two of them here.
        assertEquals(2, rows.getAdapter().getItemCount());
        driver.type("edit_query", "杭");
        driver.run("wait 1500");
        // A partial name matches, and the row shows the city and its province joined by a comma.
        assertEquals("杭州市, 浙江", text("item_hot_city_search"));
        // the row takes the tap
        ((View) driver.find("item_hot_city_search").getParent()).performClick();
        driver.run("wait 2000");
        assertEquals(AirMainActivity.class, driver.current().getClass());
        assertEquals(Arrays.asList("杭州市"), store.<List<String>>table("userCities").get(PHONE));
    }

    @Test
    public void theLocatedCityComesFirst() {
        // Both location permissions are granted and the property supplies a fix in 上海市, 黄浦区.
        // holdFix keeps that fix back until releaseFix() is called.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "31.2304,121.4737,上海市,上海市,黄浦区");
        follow("北京市");
        // the followed city shows while the phone waits for its fix
        ShadowAMapLocationClient.holdFix = true;
        openAirScreen();
        assertEquals("北京市", text("toolbar_title"));
        assertEquals(String.valueOf(AirScreens.meanPm25("北京市")), text("tv_pm25"));
        ShadowAMapLocationClient.releaseFix();
        driver.run("wait 2000");
        // Once the fix arrives, the located city takes first place. The title joins city and
        // district with a middle dot, and the reading becomes 上海市's mean.
        assertEquals("上海市·黄浦区", text("toolbar_title"));
        assertEquals(String.valueOf(AirScreens.meanPm25("上海市")), text("tv_pm25"));
    }

    /** The location permission asked for by the screen, answered by the user. */
    private void answerLocationPermission(boolean askAgainLater) {
        // askAgainLater sets the rationale flag for both permissions. The screen's result callback
        // is then called directly, with request code 101 and both permissions denied.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, askAgainLater);
        shadowOf(pm).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, askAgainLater);
        driver.current().onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        driver.run("wait 1000");
    }

    @Test
    public void withoutLocationOrCitiesTheUserPicksACity() {
        openAirScreen();
        // location refused, no city followed: nothing to show, so the city picker opens
        answerLocationPermission(true);
        assertEquals(AddCityActivity.class, driver.current().getClass());
        // and it stays until a city is picked
        driver.run("back");
        // Back is refused with this toast while no city has been picked.
        assertEquals("请选择一个城市", ShadowToast.getTextOfLatestToast());
        assertEquals(AddCityActivity.class, driver.current().getClass());
    }

    @Test
    public void theExplanationOpensAndCloses() {
        follow("上海市");
        openAirScreen();
        driver.run("click iv_air_explain");
        assertEquals(AirExplainActivity.class, driver.current().getClass());
        driver.run("click iv_back");
        assertEquals(AirMainActivity.class, driver.current().getClass());
    }

    @Test
    public void theAirMapShowsEveryStationAndFindsTheWorst() {
        follow("上海市");
        openAirScreen();
        // An upward fling of 300 pixels on the air screen opens the air map.
        AirScreens.fling(driver.find("swipe"), 0, -300);
        driver.run("wait 2000");
        AirMapActivity map = (AirMapActivity) driver.current();
        assertEquals("上海市今日排名:", text("tv_city_title"));

        Map<String, HomeRoutes.Station> stations = store.table("stations");
        List<Marker> markers = AirScreens.markers(map);
        // One marker per station in the whole stations table, not only 上海市's.
        assertEquals(stations.size(), markers.size());
        // The worst station has the highest aqi. Only a strictly greater aqi replaces it, so on a
        // tie the first one met in the table's iteration order is kept.
        HomeRoutes.Station worst = null;
        for (HomeRoutes.Station s : stations.values()) {
            worst = worst == null || s.aqi > worst.aqi ? s : worst;
        }

        // 今日最差 in the area menu: the worst station's marker gets the focus
        driver.run("click city_indicator");
        // The screen's private fields areaPopup and selectedMarker are read by name, so renaming
        // either field breaks this test.
        PopupWindow popup = field(map, "areaPopup");
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.city_worst).performClick();
        driver.settle();
        assertEquals("今日最差", text("city_indicator"));
        Marker focused = field(map, "selectedMarker");
        AirDistributeData data = (AirDistributeData) focused.getObject();
        assertEquals(worst.name, data.station);
        assertEquals(worst.aqi, data.aqi);

        // its info window, as the map asks the screen's adapter for it
        View window = new MarkerInfoWindowAdapter(map).getInfoWindow(focused);
        assertEquals(worst.name, ((TextView) window.findViewById(R.id.pop_address)).getText().toString());
        assertEquals(String.valueOf(worst.pm25), ((TextView) window.findViewById(R.id.pop_pm25)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
