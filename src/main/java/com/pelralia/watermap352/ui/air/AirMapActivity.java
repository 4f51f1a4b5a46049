/*
 * Shows an AMap map of air-quality readings whose markers change style with the zoom level and the
 * chosen pollutant. initData reads the launch extras written by start and asks the presenter to
 * look up the city and load the distribution. The presenter answers through the
 * MapContract.MapView callbacks, and showCountryDistribution stores the data and draws the
 * markers. After that, every camera move goes through onZoomChanged, which rebuilds the markers
 * when the zoom crosses 6 or 8, and a tab click redraws the icons for the selected pollutant. The
 * markers list, markerCache, the best and worst extremes and zoomLevel are shared by all of these
 * paths.
 */
package com.pelralia.watermap352.ui.air;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.pelralia.watermap352.R;
import com.pelralia.watermap352.activity.WaterMapActivity;
import com.pelralia.watermap352.base.BaseActivity;
import com.pelralia.watermap352.util.AirDataUtils;
import com.pelralia.watermap352.util.DeviceUtils;
import com.pelralia.watermap352.util.QualityResources;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.watermap352.util.ToastHelper;
import com.pelralia.watermap352.ui.air.adapter.MarkerInfoWindowAdapter;
import com.pelralia.watermap352.ui.air.data.AirDistributeData;
import com.pelralia.watermap352.ui.air.data.CountryAirDistributePoint;
import com.pelralia.watermap352.ui.air.model.CountryAirDistributeData;
import com.pelralia.watermap352.ui.air.contract.MapContract;
import com.pelralia.threefivetwoaircleaner.widget.AirAQIRoundBgView;
import com.pelralia.watermap352.widget.magicindicator.MagicIndicator;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerIndicator;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base.PagerTitleView;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.pelralia.watermap352.widget.magicindicator.util.UiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AirMapActivity extends BaseActivity implements MapContract.MapView {

    ImageView backButton;
    TextView cityTitle;
    TextView cityRank;
    ImageView switchMapButton;
    TextView cityIndicator;
    ImageView locationButton;
    MagicIndicator magicIndicator;

    /**
     * Tab titles; a tab's index becomes selectedType, so the order here must match the case
     * numbers in valueText and levelColorIndex.
     */
    private final String[] airTypeNames = new String[]{"AQI", "PM2.5", "PM10", "SO\u2082", "NO\u2082", "CO", "O\u2083"};

    /**
     * Screen point a marker is scrolled to when it is focused: horizontally centred and five
     * eighths of the way down, set in initData.
     */
    private int centerX;
    private int centerY;

    MapView mapView;
    private AMap aMap;

    private String cityName;
    private LatLng cityLatLng;
    /**
     * The value -1 in both coordinates means no location fix yet; the location button checks for
     * it and showLocation overwrites it.
     */
    private double latitude = -1;
    private double longitude = -1;
    private int cityRanking;
    /**
     * Zoom of the previous camera change, compared by onZoomChanged against the new zoom to decide
     * whether to rebuild. It starts at 9.5, the zoom used by showDistrictCenter, which matches the
     * per-point markers drawn first.
     */
    private float zoomLevel = 9.5f;
    private Marker selectedMarker;
    private int selectedType = 0;
    private boolean showDrink;
    private boolean showWaterMap;
    /**
     * Icons shared by both icon builders, keyed by the marker text or the level index, so equal
     * keys reuse one bitmap instead of inflating a new view.
     */
    private BitmapCache markerCache;

    private List<CountryAirDistributeData> countryDataList = new ArrayList<>();
    /**
     * Every marker currently on the map. Each rebuild clears it together with aMap.clear(), so it
     * never refers to removed markers.
     */
    private List<Marker> markers = new ArrayList<>();
    private Marker worstMarker;
    private Marker bestMarker;
    /**
     * Lowest and highest AQI entries found while adding markers, with bestMarker and worstMarker
     * as their markers; showBest and showWorst read them.
     */
    private AirDistributeData minAqiData;
    private AirDistributeData maxAqiData;
    private MapContract.MapPresenter presenter;
    private MarkerOptions markerOptions;

    private PopupWindow areaPopup;
    private RadioButton currentRadio;
    private RadioButton countryRadio;
    private RadioButton jingRadio;
    private RadioButton zhuRadio;
    private RadioButton fenWeiRadio;
    private RadioButton changRadio;
    private RadioButton bestRadio;
    private RadioButton worstRadio;
    private CommonNavigator navigator;

    static {
        String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    }

    /**
     * Does nothing while the popup is already on screen; otherwise it builds the popup if needed
     * and shows it.
     */
    private void toggleAreaPopup() {
        if (areaPopup != null && areaPopup.isShowing()) {
            return;
        }
        createAreaPopup();
    }

    private void clearRadioChecks() {
        currentRadio.setChecked(false);
        countryRadio.setChecked(false);
        jingRadio.setChecked(false);
        zhuRadio.setChecked(false);
        fenWeiRadio.setChecked(false);
        changRadio.setChecked(false);
        bestRadio.setChecked(false);
        worstRadio.setChecked(false);
    }

    /**
     * Each area shortcut sets the indicator label and animates the camera to a fixed centre and
     * zoom.
     */
    private void showCountry() {
        cityIndicator.setText("全国");
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(34.46366899676479, 104.28872421383859), 3.7f));
    }

    private void showFenWei() {
        cityIndicator.setText("汾渭平原");
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(34.343147, 108.939621), 6.835557f));
    }

    private void refreshMarkers() {
        rebuildPointMarkers();
    }

    /**
     * Below zoom 6 the markers show plain level dots; otherwise they show value labels.
     * refreshMarkerIcons uses this choice.
     */
    private boolean isZoomedOut() {
        return zoomLevel < 6;
    }

    private void initNavigator() {
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setLeftPadding(0);
        navigator.setRightPadding(0);
        // One tab for each entry in airTypeNames. Clicking a tab moves the indicator, stores the
        // index in selectedType and redraws every marker icon for that pollutant.
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return airTypeNames.length;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                final ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(ContextCompat.getColor(AirMapActivity.this, R.color.password_hint));
                titleView.setIncludeFontPadding(false);
                titleView.setSelectedColor(ContextCompat.getColor(AirMapActivity.this, R.color.password));
                titleView.setText(airTypeNames[index]);
                titleView.setTextSize(14);
                titleView.setPadding(0, 0, 0, 0);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigator.onPageSelected(index);
                        navigator.notifyDataSetChanged();
                        selectedType = index;
                        // Redraws all icons in place on the main thread, without rebuilding the
                        // markers.
                        AirMapActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshMarkerIcons();
                            }
                        });
                    }
                });
                return titleView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setYOffset(UiUtil.dipToPx(context, 16.0));
                indicator.setColors(ContextCompat.getColor(AirMapActivity.this, R.color.cursor_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
    }

    private void initMap() {
        aMap = mapView.getMap();

        // Both style files are read whole into arrays sized by available(). If opening or reading
        // fails, the arrays stay null and are still passed to the style options below.
        byte[] styleData = null;
        byte[] styleExtraData = null;
        InputStream styleStream = null;
        InputStream extraStream = null;
        try {
            styleStream = getAssets().open("style.data");
            styleData = new byte[styleStream.available()];
            styleStream.read(styleData);

            extraStream = getAssets().open("style_extra.data");
            styleExtraData = new byte[extraStream.available()];
            extraStream.read(styleExtraData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (styleStream != null) {
                    styleStream.close();
                }
                if (extraStream != null) {
                    extraStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        CustomMapStyleOptions styleOptions = new CustomMapStyleOptions();
        styleOptions.setEnable(true);
        styleOptions.setStyleData(styleData);
        styleOptions.setStyleExtraData(styleExtraData);
        aMap.setCustomMapStyle(styleOptions);

        // Zoom buttons are hidden and tilt and rotation are disabled, so the map only pans and
        // zooms.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(getResources().getColor(R.color.red));
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.red));
        myLocationStyle.strokeWidth(4);
        // The own-location icon is an inflated layout turned into a bitmap.
        View locationMark = LayoutInflater.from(this).inflate(R.layout.view_air_map_location_icon, null);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(locationMark);
        myLocationStyle.myLocationIcon(icon);
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Info windows for clicked markers are drawn by MarkerInfoWindowAdapter.
        aMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(this));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_air_map;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound first, because everything below uses them. MapView.onCreate has to
        // run before initMap calls getMap.
        bindViews();
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        this.mapView.onCreate(savedInstanceState);
        int widthPixels = DeviceUtils.getScreenWidth(this);
        int heightPixels = DeviceUtils.getScreenHeight(this);
        // Marker focus point. For example, a 1080 by 1920 screen gives centerX 540 and centerY
        // 1200.
        this.centerX = (int) (((float) widthPixels) / 2.0f);
        this.centerY = (int) ((((float) heightPixels) * 5.0f) / 8.0f);
        this.presenter = MapContract.create(this);
        this.presenter.initLocation(this);
        this.cityName = getIntent().getStringExtra("param_city_name");
        this.cityRanking = getIntent().getIntExtra("param_city_level", -1);
        this.latitude = getIntent().getDoubleExtra("param_latitude", -1.0);
        this.longitude = getIntent().getDoubleExtra("param_longitude", -1.0);
        this.showDrink = getIntent().getBooleanExtra("param_show_drink", false);
        this.showWaterMap = getIntent().getBooleanExtra("param_show_water_map", false);
        this.cityTitle.setText(this.cityName + "今日排名:");
        // A rank of -1, the default when no extra was passed, shows as "--".
        this.cityRank.setText(this.cityRanking == -1 ? "--" : String.valueOf(this.cityRanking));
        this.switchMapButton.setVisibility(this.showWaterMap ? View.VISIBLE : View.INVISIBLE);
        this.presenter.searchDistrict(this, this.cityName);
        // The cache must exist before the presenter delivers distribution data, because every
        // marker builder reads it.
        this.markerCache = new BitmapCache();
        initMap();
        initNavigator();
        // The markers are built later, when this load answers through showCountryDistribution.
        this.presenter.loadCountryDistribute(this);
    }

    private void bindViews() {
        mapView = findViewById(R.id.map_view);
        backButton = findViewById(R.id.iv_back);
        FrameLayout titleBar = findViewById(R.id.toolbar);
        cityTitle = findViewById(R.id.tv_city_title);
        cityRank = findViewById(R.id.tv_city_rank);
        cityIndicator = findViewById(R.id.city_indicator);
        locationButton = findViewById(R.id.map_location);
        switchMapButton = findViewById(R.id.iv_switch_map);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    public void initListener() {
        // The listeners need aMap, so this runs after initMap has set it.
        this.cityIndicator.setOnClickListener(v -> AirMapActivity.this.toggleAreaPopup());
        this.backButton.setOnClickListener(v -> onBackPressed());
        this.switchMapButton.setOnClickListener(v -> {
            Intent intent = new Intent(AirMapActivity.this, WaterMapActivity.class);
            intent.putExtra("param_show_drink", AirMapActivity.this.showDrink);
            AirMapActivity.this.startActivity(intent);
            AirMapActivity.this.overridePendingTransition(R.anim.slide_in_bottom_fast, R.anim.slide_null);
        });
        this.locationButton.setOnClickListener(v -> {
            // Both coordinates still at -1 means showLocation has not delivered a fix yet.
            if (AirMapActivity.this.latitude == -1.0 && AirMapActivity.this.longitude == -1.0) {
                ToastHelper.showToast(AirMapActivity.this, "定位不成功");
            } else {
                AirMapActivity.this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(AirMapActivity.this.latitude, AirMapActivity.this.longitude), 9.5f));
            }
        });
        this.aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                AirMapActivity.this.selectedMarker = marker;
                Point markScreenLoc = AirMapActivity.this.aMap.getProjection().toScreenLocation(marker.getPosition());
                AirMapActivity.this.aMap.animateCamera(CameraUpdateFactory.scrollBy(
                        markScreenLoc.x - AirMapActivity.this.centerX,
                        markScreenLoc.y - AirMapActivity.this.centerY));
                return true;
            }
        });
        // Any touch on the map closes the info window of the last focused marker.
        this.aMap.setOnMapTouchListener(motionEvent -> {
            if (AirMapActivity.this.selectedMarker != null
                    && AirMapActivity.this.selectedMarker.isInfoWindowShown()) {
                AirMapActivity.this.selectedMarker.hideInfoWindow();
            }
        });
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished camera move passes the new zoom to onZoomChanged on the main thread.
                AirMapActivity.this.runOnUiThread(() -> AirMapActivity.this.onZoomChanged(cameraPosition.zoom));
            }
        });
    }

    /**
     * Disables the indicator while the popup is open. The popup and its radio buttons are built
     * only on the first call and reused afterwards.
     */
    private void createAreaPopup() {
        this.cityIndicator.setClickable(false);
        this.cityIndicator.setEnabled(false);
        if (this.areaPopup == null) {
            View popupContent = LayoutInflater.from(this).inflate(R.layout.view_air_map_select_area, null);
            // The popup isn't focusable, and outside touches dismiss it.
            this.areaPopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            this.areaPopup.setBackgroundDrawable(new ColorDrawable());
            this.areaPopup.setOutsideTouchable(true);
            this.areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Re-enables the indicator after 200 ms, so a tap that lands on the indicator
                    // as the popup closes doesn't reopen it straight away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AirMapActivity.this.cityIndicator.setEnabled(true);
                            AirMapActivity.this.cityIndicator.setClickable(true);
                        }
                    }, 200);
                }
            });
            RadioGroup group = (RadioGroup) popupContent.findViewById(R.id.more_area_layout);
            this.currentRadio = (RadioButton) popupContent.findViewById(R.id.city_current);
            this.countryRadio = (RadioButton) popupContent.findViewById(R.id.city_country);
            this.jingRadio = (RadioButton) popupContent.findViewById(R.id.city_jing);
            this.zhuRadio = (RadioButton) popupContent.findViewById(R.id.city_zhu);
            this.fenWeiRadio = (RadioButton) popupContent.findViewById(R.id.city_fenWei);
            this.changRadio = (RadioButton) popupContent.findViewById(R.id.city_chang);
            this.bestRadio = (RadioButton) popupContent.findViewById(R.id.city_best);
            this.worstRadio = (RadioButton) popupContent.findViewById(R.id.city_worst);

            this.currentRadio.setOnCheckedChangeListener(checkedListener);
            this.countryRadio.setOnCheckedChangeListener(checkedListener);
            this.jingRadio.setOnCheckedChangeListener(checkedListener);
            this.zhuRadio.setOnCheckedChangeListener(checkedListener);
            this.fenWeiRadio.setOnCheckedChangeListener(checkedListener);
            this.changRadio.setOnCheckedChangeListener(checkedListener);
            this.bestRadio.setOnCheckedChangeListener(checkedListener);
            this.worstRadio.setOnCheckedChangeListener(checkedListener);
        }
        this.areaPopup.showAsDropDown(this.cityIndicator,
                -DeviceUtils.dpToPx(0),
                -DeviceUtils.dpToPx(8.0f));
    }

    /**
     * Shared by all eight options. It clears every option, re-checks the one that fired if it
     * became checked, runs the matching area action by view id, then always closes the popup.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            clearRadioChecks();
            if (isChecked) {
                buttonView.setChecked(true);
            }
            int id = buttonView.getId();
            if (id == R.id.city_current) {
                showLocalCity();
            } else if (id == R.id.city_country) {
                showCountry();
            } else if (id == R.id.city_jing) {
                showJingjin();
            } else if (id == R.id.city_zhu) {
                showZhuSanjiao();
            } else if (id == R.id.city_fenWei) {
                showFenWei();
            } else if (id == R.id.city_chang) {
                showChangSanjiao();
            } else if (id == R.id.city_best) {
                showBest();
            } else if (id == R.id.city_worst) {
                showWorst();
            }
            areaPopup.dismiss();
        }
    };

    private void showJingjin() {
        cityIndicator.setText("京津冀");
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(39.12954008249372, 115.50952166318896), 6.2542133f));
    }

    private void showZhuSanjiao() {
        cityIndicator.setText("珠三角");
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(22.275959636857465, 113.78731280565263), 7.563139f));
    }

    private void showChangSanjiao() {
        cityIndicator.setText("长三角");
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(30.450610201304848, 118.89646902680397), 6.6465216f));
    }

    /**
     * Uses the city position stored by moveCamera. If there is none yet, it searches again and the
     * camera moves when the presenter answers.
     */
    private void showLocalCity() {
        cityIndicator.setText("本市");
        if (cityLatLng == null) {
            presenter.searchDistrict(this, cityName);
        } else {
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cityLatLng, 9.5f));
        }
    }

    /**
     * The label changes even when no worst marker has been recorded; in that case the map stays
     * where it is. Otherwise it opens the marker's info window and scrolls the marker to the focus
     * point, as a marker click does.
     */
    private void showWorst() {
        cityIndicator.setText("今日最差");
        if (maxAqiData == null || worstMarker == null) {
            return;
        }
        worstMarker.showInfoWindow();
        selectedMarker = worstMarker;
        Point markScreenLoc = aMap.getProjection().toScreenLocation(worstMarker.getPosition());
        aMap.animateCamera(CameraUpdateFactory.scrollBy(
                markScreenLoc.x - centerX,
                markScreenLoc.y - centerY));
    }

    /**
     * Same as showWorst, but for the lowest-AQI marker.
     */
    private void showBest() {
        cityIndicator.setText("今日最佳");
        if (minAqiData == null || bestMarker == null) {
            return;
        }
        bestMarker.showInfoWindow();
        selectedMarker = bestMarker;
        Point markScreenLoc = aMap.getProjection().toScreenLocation(bestMarker.getPosition());
        aMap.animateCamera(CameraUpdateFactory.scrollBy(
                markScreenLoc.x - centerX,
                markScreenLoc.y - centerY));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    /**
     * The map's lifecycle is forwarded to MapView, and location updates start when the screen
     * becomes active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
        this.presenter.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
        this.presenter.startLocation();
    }

    /**
     * Drops the marker and icon references and releases the presenter after the map is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mapView.onDestroy();
        this.markers.clear();
        this.markerCache.clear();
        this.presenter.destroy();
    }

    /**
     * Draws one value-label marker for every point of every entry, skipping entries with a null or
     * empty point list. It keeps markerCache, so labels whose text was drawn before are reused.
     */
    private void rebuildPointMarkers() {
        markers.clear();
        aMap.clear();
        bestMarker = null;
        worstMarker = null;
        minAqiData = null;
        maxAqiData = null;

        for (CountryAirDistributeData data : countryDataList) {
            List<CountryAirDistributePoint> points = data.airPoints;
            if (points != null && !points.isEmpty()) {
                for (CountryAirDistributePoint point : data.airPoints) {
                    addDistributeMarker(pointToData(point));
                }
            }
        }
    }

    /**
     * Zoomed-out view: one level-dot marker for each entry. It clears the cache first so no
     * value-label bitmap is reused under a key.
     */
    private void rebuildDistributeMarkers() {
        markerCache.clear();
        markers.clear();
        aMap.clear();
        bestMarker = null;
        worstMarker = null;
        minAqiData = null;
        maxAqiData = null;

        for (CountryAirDistributeData data : countryDataList) {
            addPointMarker(countryToData(data));
        }
    }

    /**
     * Runs after a tab change. The cache is cleared because value icons are keyed only by their
     * text, and the colour for the new pollutant may differ.
     */
    private void refreshMarkerIcons() {
        markerCache.clear();
        if (isZoomedOut()) {
            applyLevelIcons();
        } else {
            applyValueIcons();
        }
    }

    /**
     * Recolours and relabels each existing marker from the data attached to it with setObject,
     * using the current selectedType.
     */
    private void applyValueIcons() {
        int count = markers.size();
        for (int i = 0; i < count; i++) {
            Marker marker = markers.get(i);
            AirDistributeData data = (AirDistributeData) marker.getObject();
            marker.setIcon(createValueMarkerIcon(valueText(data), levelColorIndex(data)));
        }
    }

    private void applyLevelIcons() {
        int count = markers.size();
        for (int i = 0; i < count; i++) {
            Marker marker = markers.get(i);
            AirDistributeData data = (AirDistributeData) marker.getObject();
            marker.setIcon(createLevelMarkerIcon(levelColorIndex(data)));
        }
    }

    /**
     * Label for the selected pollutant. CO is divided by 1000 and passed to formatOneDecimal; for
     * example co 1200 gives "1.2". Any unknown type falls back to AQI.
     */
    private String valueText(AirDistributeData data) {
        switch (selectedType) {
            case 0:
                return String.valueOf(data.aqi);
            case 1:
                return String.valueOf(data.pm25);
            case 2:
                return String.valueOf(data.pm10);
            case 3:
                return String.valueOf(data.so2);
            case 4:
                return String.valueOf(data.no2);
            case 5:
                return AirDataUtils.formatOneDecimal(String.valueOf(data.co / 1000.0f));
            case 6:
                return String.valueOf(data.o3);
            default:
                return String.valueOf(data.aqi);
        }
    }

    /**
     * Level index for the selected pollutant's value, computed by the matching QualityResources
     * level function. Both icon builders use it for colour.
     */
    private int levelColorIndex(AirDistributeData data) {
        switch (selectedType) {
            case 0:
                return QualityResources.AqiColorUtil.aqiLevel(data.aqi);
            case 1:
                return QualityResources.AqiColorUtil.pm25Level(data.pm25);
            case 2:
                return QualityResources.AqiColorUtil.pm10Level(data.pm10);
            case 3:
                return QualityResources.AqiColorUtil.so2Level(data.so2);
            case 4:
                return QualityResources.AqiColorUtil.no2Level(data.no2);
            case 5:
                return QualityResources.AqiColorUtil.coLevel(data.co);
            case 6:
                return QualityResources.AqiColorUtil.o3Level(data.o3);
            default:
                return QualityResources.AqiColorUtil.aqiLevel(data.aqi);
        }
    }

    /**
     * Copies a point into the common AirDistributeData form, so markers built from points or from
     * entries carry the same object type, which applyValueIcons casts back.
     */
    private AirDistributeData pointToData(CountryAirDistributePoint point) {
        AirDistributeData data = new AirDistributeData();
        data.id = point.id;
        data.cityName = point.cityName;
        data.aqi = point.aqi;
        data.pm25 = point.pm25;
        data.pm10 = point.pm10;
        data.so2 = point.so2;
        data.no2 = point.no2;
        data.co = point.co;
        data.o3 = point.o3;
        data.lastUpdate = point.lastUpdate;
        data.longitude = point.longitude;
        data.latitude = point.latitude;
        data.station = point.station;
        return data;
    }

    private AirDistributeData countryToData(CountryAirDistributeData point) {
        AirDistributeData data = new AirDistributeData();
        data.id = point.id;
        data.cityName = point.cityName;
        data.aqi = point.aqi;
        data.pm25 = point.pm25;
        data.pm10 = point.pm10;
        data.so2 = point.so2;
        data.no2 = point.no2;
        data.co = point.co;
        data.o3 = point.o3;
        data.lastUpdate = point.lastUpdate;
        data.longitude = point.longitude;
        data.latitude = point.latitude;
        data.station = point.station;
        return data;
    }

    /**
     * Middle-zoom view: one value-label marker for each entry. resetCache is true when coming from
     * the zoomed-out level-dot view, whose bitmaps share markerCache.
     */
    private void rebuildMarkers(boolean resetCache) {
        if (resetCache) {
            markerCache.clear();
        }
        markers.clear();
        aMap.clear();
        bestMarker = null;
        worstMarker = null;
        minAqiData = null;
        maxAqiData = null;

        for (CountryAirDistributeData data : countryDataList) {
            addDistributeMarker(countryToData(data));
        }
    }

    /**
     * Rebuilds only when the zoom crosses into a different band: above 8 shows per-point labels,
     * between 6 and 8 shows per-entry labels, and 6 or below shows per-entry dots. For example,
     * 9.5 to 7 calls rebuildMarkers(false), then 7 to 5 calls rebuildDistributeMarkers, then 5 to
     * 10 calls rebuildPointMarkers. A move within one band changes nothing.
     */
    private void onZoomChanged(float newZoom) {
        if (newZoom > 8.0f) {
            if (zoomLevel <= 8.0f) {
                if (zoomLevel <= 6.0f) {
                    markerCache.clear();
                }
                rebuildPointMarkers();
            }
        } else if (newZoom > 6.0f) {
            float preZoom = zoomLevel;
            if (preZoom > 8.0f) {
                rebuildMarkers(false);
            } else if (preZoom <= 6.0f) {
                rebuildMarkers(true);
            }
        } else if (zoomLevel >= 6.0f) {
            rebuildDistributeMarkers();
        }
        // Stored last, so each comparison above sees the previous zoom.
        zoomLevel = newZoom;
    }

    /**
     * Adds a level-dot marker for the data, attaches the data to it and records it for the
     * extremes. The high zIndex keeps these markers above other overlays.
     */
    public void addPointMarker(AirDistributeData data) {
        markerOptions = new MarkerOptions();
        markerOptions.zIndex(1000.0f);
        markerOptions.position(new LatLng(data.latitude, data.longitude));
        markerOptions.icon(createLevelMarkerIcon(levelColorIndex(data)));
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(data);
        markers.add(marker);
        updateExtremes(data, marker);
    }

    /**
     * Same as addPointMarker, but the icon is a value label for the selected pollutant.
     */
    public void addDistributeMarker(AirDistributeData data) {
        markerOptions = new MarkerOptions();
        markerOptions.zIndex(1000.0f);
        markerOptions.position(new LatLng(data.latitude, data.longitude));
        markerOptions.icon(createValueMarkerIcon(valueText(data), levelColorIndex(data)));
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(data);
        markers.add(marker);
        updateExtremes(data, marker);
    }

    /**
     * The first eligible entry after a reset seeds each extreme together with its marker, and a
     * later entry replaces it only when it beats the seed. Entries at latitude 0 are
     * ignored, and AQI 0 never counts as the best. For example, AQIs 80, 50, 0, 120 make the
     * second entry best and the fourth worst.
     */
    private void updateExtremes(AirDistributeData data, Marker marker) {
        if (data.latitude != 0.0d && data.aqi != 0 && (minAqiData == null || data.aqi < minAqiData.aqi)) {
            minAqiData = data;
            bestMarker = marker;
        }
        if (data.latitude != 0.0d && (maxAqiData == null || data.aqi > maxAqiData.aqi)) {
            maxAqiData = data;
            worstMarker = marker;
        }
    }

    /**
     * Looks up the cache by the label text only. Markers with the same text reuse the first bitmap
     * built for it, including its background colour.
     */
    private BitmapDescriptor createValueMarkerIcon(String value, int levelIndex) {
        BitmapDescriptor descriptor = markerCache.getBitmap(value);
        if (descriptor == null) {
            View markerView = LayoutInflater.from(this).inflate(R.layout.item_air_map_mark, null);
            TextView textView = (TextView) markerView.findViewById(R.id.air_map_mark_title);
            textView.setText(value);
            textView.setBackground(ContextCompat.getDrawable(this,
                    QualityResources.AqiColorUtil.levelBackground(levelIndex)));
            descriptor = BitmapDescriptorFactory.fromView(markerView);
            markerCache.putBitmap(value, descriptor);
        }
        return descriptor;
    }

    /**
     * Looks up the cache by the level index in string form, so there is one dot bitmap per level.
     */
    private BitmapDescriptor createLevelMarkerIcon(int levelIndex) {
        BitmapDescriptor descriptor = markerCache.getBitmap("" + levelIndex);
        if (descriptor == null) {
            View markerView = LayoutInflater.from(this).inflate(R.layout.item_air_map_mark_round, null);
            AirAQIRoundBgView roundView = (AirAQIRoundBgView) markerView.findViewById(R.id.air_map_mark_title);
            roundView.setLevel(levelIndex);
            descriptor = BitmapDescriptorFactory.fromView(markerView);
            markerCache.putBitmap(String.valueOf(levelIndex), descriptor);
        }
        return descriptor;
    }

    /**
     * Launches this screen. The extra keys must match the ones initData reads, and this enter
     * animation pairs with the exit animation in finish.
     */
    public static void start(Activity activity, String cityName, int cityRanking,
            boolean showDrink, boolean showWaterMap, double latitude, double longitude) {
        Intent intent = new Intent(activity, AirMapActivity.class);
        intent.putExtra("param_city_name", cityName);
        intent.putExtra("param_city_level", cityRanking);
        intent.putExtra("param_latitude", latitude);
        intent.putExtra("param_longitude", longitude);
        intent.putExtra("param_show_drink", showDrink);
        intent.putExtra("param_show_water_map", showWaterMap);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Jumps without animation to the looked-up city at zoom 9.5, the same zoom the zoomLevel field
     * starts with.
     */
    @Override
    public void showDistrictCenter(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9.5f));
    }

    /**
     * Replaces the stored entries and always draws the per-point markers, whatever the current
     * zoom.
     */
    @Override
    public void showCountryDistribution(List<CountryAirDistributeData> distributeData) {
        countryDataList.clear();
        countryDataList.addAll(distributeData);
        refreshMarkers();
    }

    @Override
    public void showLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /**
     * Only stores a copy of the city position for showLocalCity; the camera is not moved here.
     */
    @Override
    public void moveCamera(LatLng latLng) {
        cityLatLng = new LatLng(latLng.latitude, latLng.longitude);
    }
}
