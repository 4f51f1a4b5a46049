/*
 * The water-quality map, opened from the air map: the river sections, drinking water by district
 * and the surface water of cities and provinces as markers from the server stand-in's data, their
 * info windows, a failed download of the river data and the user's place.
 */
package com.pelralia.threefivetwoaircleaner.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;
import com.pelralia.threefivetwoaircleaner.home.ShadowAMapLocationClient;
import com.pelralia.watermap352.R;
import com.pelralia.watermap352.activity.WaterMapActivity;
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity;
import com.pelralia.watermap352.bean.WaterRiverEntity;
import com.pelralia.watermap352.model.UserOwnerCityModel;
import com.pelralia.watermap352.widget.AreaInfoWindowAdapter;
import com.pelralia.watermap352.widget.RiverInfoWindowAdapter;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AirRoutes;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * setUp makes 上海市 the only followed city before launch, so the air screen has a city and the air
 * map, and from it the water map, can open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAMapLocationClient.class)
public class WaterMapTest {

    private static final String PHONE = "13800000022";

    private AppDriver driver;
    private Store store;

    @Before
    public void setUp() throws IOException {
        StandInServer.start();
        store = StandInServer.get().store;
        Fixtures.signedIn(PHONE, "abc123");
        UserOwnerCityModel.getInstance().getUserCityEntityList().clear();
        store.<List<String>>table("userCities").put(PHONE, new CopyOnWriteArrayList<>(Arrays.asList("上海市")));
    }

    @After
    public void tearDown() {
        // Clears the fix that theLocationButtonNeedsAFix sets, so later tests start without one.
        System.clearProperty(ShadowAMapLocationClient.PROPERTY);
        StandInServer.stop();
    }

    /** Home, the weather header, a swipe up to the air map, its switch to the water map. */
    private WaterMapActivity openWaterMap() {
        // The swipe up opens the air map, and its switch opens the water map. The last wait is
        // longer so the markers are in place before a test reads them; the cast fails if the
        // switch opened anything else.
        driver = new AppDriver(null, System.out).launch();
        driver.run("wait 2000; click ll_weather; wait 2000");
        AirScreens.fling(driver.find("swipe"), 0, -300);
        driver.run("wait 1500; click iv_switch_map; wait 3000");
        return (WaterMapActivity) driver.current();
    }

    /**
     * Reads text from an info window's view rather than from the current screen.
     */
    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    /**
     * Every marker's object must be a WaterRiverEntity, or the cast throws; a river with no marker
     * fails the test.
     */
    private static Marker marker(List<Marker> markers, String river) {
        for (Marker m : markers) {
            if (river.equals(((WaterRiverEntity) m.getObject()).getRiver_name())) {
                return m;
            }
        }
        throw new AssertionError("no marker of " + river);
    }

    @Test
    public void riverSectionsAreMarkersWithTheirInfoWindows() {
        WaterMapActivity map = openWaterMap();
        assertEquals("全国水质地图", ((TextView) driver.find("toolbar_title")).getText().toString());

        // a marker for each section, but of sections of one city within 10 km only the first
        // (黄浦江 and 苏州河 in 上海市 are 2 km apart)
        List<Marker> markers = AirScreens.markers(map);
        // The section table's keys are river names, which is why they can be compared with the
        // markers' names below.
        Set<String> rivers = new HashSet<>();
        for (Marker m : markers) {
            rivers.add(((WaterRiverEntity) m.getObject()).getRiver_name());
        }
        Set<String> sections = new HashSet<>(store.<AirRoutes.RiverSection>table("riverSections").keySet());
        // Exactly one section has no marker. Only one of 黄浦江 and 苏州河 is shown (the != acts as an
        // exclusive or), and removing the shown names from the keys leaves that one hidden
        // section.
        assertEquals(sections.size() - 1, markers.size());
        assertTrue(rivers.contains("淀浦河"));
        assertTrue(rivers.contains("黄浦江") != rivers.contains("苏州河"));
        sections.removeAll(rivers);
        assertEquals(1, sections.size());

        View window = new RiverInfoWindowAdapter(map).getInfoWindow(marker(markers, "淀浦河"));
        assertEquals("淀浦河", text(window, R.id.tv_city_title));
        assertEquals("Ⅴ类", text(window, R.id.tv_water_quality_content));
        assertEquals("总磷(0.35)", text(window, R.id.tv_water_pollutant_content));
        assertEquals("否", text(window, R.id.tv_water_black_content));
        assertEquals("是", text(window, R.id.tv_water_standard_content));
    }

    @Test
    public void drinkingWaterShowsEachDistrictWithItsMeanTds() {
        WaterMapActivity map = openWaterMap();
        driver.run("click rb_drink_water; wait 500");
        assertEquals("饮用水质", ((TextView) driver.find("city_indicator")).getText().toString());

        // Samples that share a district count once in the set, so there is one marker per
        // district.
        Set<String> districts = new HashSet<>();
        for (AirRoutes.TapSample s : store.<AirRoutes.TapSample>table("tapWater").values()) {
            districts.add(s.district);
        }
        List<Marker> markers = AirScreens.markers(map);
        assertEquals(districts.size(), markers.size());
        Marker pudong = null;
        for (Marker m : markers) {
            pudong = "浦东新区".equals(((DrinkWaterAreaEntity) m.getObject()).getDistrict()) ? m : pudong;
        }
        // its two samples: 168 and 182 mg/L
        View window = new AreaInfoWindowAdapter(map).getInfoWindow(pudong);
        assertEquals("175", text(window, R.id.tv_water_black_content));
        assertEquals("微硬水", text(window, R.id.tv_water_quality_content));
    }

    @Test
    public void aFailedRiverDownloadLeavesNoRiverMarkers() {
        // With the table emptied before launch, the river data never arrives.
        store.<AirRoutes.RiverSection>table("riverSections").clear();
        WaterMapActivity map = openWaterMap();
        assertTrue(AirScreens.markers(map).isEmpty());
        // the river data never arrived: the title keeps loading and the picker waits for it
        assertTrue(((TextView) driver.find("toolbar_title")).getText().toString().startsWith("数据加载中"));
        driver.run("click city_indicator");
        assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationButtonNeedsAFix() {
        openWaterMap();
        // Without a granted permission or a fix, the location button only raises this toast.
        driver.run("click map_location");
        assertEquals("定位不成功", ShadowToast.getTextOfLatestToast());
        // Two backs leave the water map and then the air map, so the air screen's swipe view can
        // be found again.
        driver.run("back; wait 500; back; wait 500");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty(ShadowAMapLocationClient.PROPERTY, "31.2304,121.4737,上海市,上海市,黄浦区");
        // The toast record is reset so that the null check below sees only toasts raised after the
        // fix is available.
        ShadowToast.reset();
        AirScreens.fling(driver.find("swipe"), 0, -300);
        driver.run("wait 1500; click iv_switch_map; wait 2000; click map_location");
        assertEquals(WaterMapActivity.class, driver.current().getClass());
        // No toast at all means the location button found the fix.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
