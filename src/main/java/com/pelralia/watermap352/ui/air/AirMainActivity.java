/*
 * Shows air-quality readings for a list of cities, one city at a time, with a side drawer for
 * picking, adding and deleting cities. Startup runs in this order: initData asks the presenter for
 * the user's saved cities; showUserCities builds the city list and loads the first city, then
 * starts location. When a location comes back, ensureCityList rebuilds the list with the located
 * city first. The city list (cityNames), the drawer rows (drawerModels) and currentCity are shared
 * state. loadCityData is the single path that asks the presenter for a city, and showCityDetail
 * and showCityAqi fill the screen from the replies.
 */
package com.pelralia.watermap352.ui.air;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelralia.watermap352.R;
import com.pelralia.threefivetwoaircleaner.ui.WebViewActivity;
import com.pelralia.watermap352.base.BaseActivity;
import com.pelralia.watermap352.bean.CityAqiEntity;
import com.pelralia.watermap352.bean.CityDetailEntity;
import com.pelralia.watermap352.bean.DailyAqiEntity;
import com.pelralia.watermap352.bean.LocalAirEntity;
import com.pelralia.watermap352.bean.UserCityEntity;
import com.pelralia.watermap352.bean.WeatherEntity;
import com.pelralia.watermap352.util.AirDataUtils;
import com.pelralia.watermap352.util.DeviceUtils;
import com.pelralia.watermap352.util.LoadingDialogUtils;
import com.pelralia.watermap352.util.LocationSettingsUtil;
import com.pelralia.watermap352.util.QualityResources;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.watermap352.util.ToastHelper;
import com.pelralia.watermap352.model.UserOwnerCityModel;
import com.pelralia.watermap352.ui.air.model.DrawerSwipeModel;
import com.pelralia.watermap352.ui.air.adapter.DrawerLocationAdapter;
import com.pelralia.watermap352.ui.air.contract.LocationContract;
import com.pelralia.watermap352.widget.CircleNavigator;
import com.pelralia.threefivetwoaircleaner.widget.RoundTextView;
import com.pelralia.watermap352.widget.SupportOrientationSwipeLayout;
import com.pelralia.watermap352.widget.magicindicator.MagicIndicator;
import com.pelralia.watermap352.widget.overscroll.OverScrollUtil;
import com.pelralia.watermap352.widget.swipemenulistview.SwipeMenu;
import com.pelralia.watermap352.widget.swipemenulistview.SwipeMenuCreator;
import com.pelralia.watermap352.widget.swipemenulistview.SwipeMenuItem;
import com.pelralia.watermap352.widget.swipemenulistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AirMainActivity extends BaseActivity implements LocationContract.LocationView, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    ImageView backButton;
    TextView titleView;
    ImageView addButton;
    RoundTextView pm25Indicator;
    TextView pm25Value;
    View topDivider;
    ImageView explainButton;

    TextView temperatureView;
    TextView suggestView;
    TextView pm25View;
    TextView no2View;
    TextView pm10View;
    TextView o3View;
    TextView so2View;
    TextView coView;
    TextView rankView;
    TextView todayContent;
    RoundTextView todayLevel;
    TextView tomorrowContent;
    RoundTextView tomorrowLevel;
    TextView atContent;
    RoundTextView atLevelBadge;

    LinearLayout pullLayout;

    SupportOrientationSwipeLayout swipeLayout;
    ImageView drawerAddCityButton;
    SwipeMenuListView drawerListView;
    DrawerLayout drawerLayout;

    TextView windMapLink;

    /**
     * Created in initData from LocationContract.create. Every data request and every location
     * request goes through it, and onDestroy releases it.
     */
    private LocationContract.LocationPresenter presenter;
    /**
     * Holds both the coarse and the fine permission. onPermissionsGranted compares its length
     * against the granted list, so location only starts once both are granted.
     */
    private static String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private String userId;
    private String locationCityName;
    private String locationDistrict;
    private String currentCity;

    private boolean showDrink;
    private boolean showWaterMap;
    /**
     * Located city name as placed in cityNames by loadCityList. refreshDrawerData, updateIndicator
     * and showCityDetail compare it with other city names, and it stays null until a location has
     * resolved.
     */
    private String locationCity;
    /**
     * AQI shown on the drawer's location row. showCityDetail updates it only when the reply is for
     * locationCity.
     */
    private int locationAqi;
    private DrawerLocationAdapter drawerAdapter;
    /**
     * City names in swipe order, with the located city always at index 0 when one is known. The
     * page indicator's dot count and the swipe bounds both come from this list.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * Drawer rows. Row 0 is always the location row, followed by the saved cities. The add-city
     * limit counts these rows.
     */
    private List<DrawerSwipeModel> drawerModels = new ArrayList<>();
    /**
     * Ranking from the last city detail reply, passed on to AirMapActivity. It stays -1 until a
     * detail reply arrives.
     */
    private int ranking = -1;
    /**
     * Set when a swipe-to-map launches AirMapActivity and cleared again in onResume. This stops
     * repeated swipes from starting several map screens.
     */
    private boolean mapOpening = false;

    private AlertDialog locationDialog;

    /**
     * Last location status seen by onLocationStatusChanged. It starts at a value other than 0, so
     * the first status report is always acted on.
     */
    public int gpsStatus = -1001;

    /**
     * Only dismisses a dialog that exists and is showing, so it can be called whether or not
     * showLocationDialog ran.
     */
    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Sets full-screen layout flags before the layout is inflated, so the content draws behind the
     * status bar. initData then makes the status bar translucent.
     */
    @Override
    protected int getLayoutResID() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return R.layout.activity_air_main;
    }

    /**
     * bindViews must run first because every later step touches the bound views. The presenter
     * must be created and attached before loadUserCities, whose reply arrives in showUserCities.
     */
    @Override
    protected void initData(Bundle mySavedInstanceState) {

        bindViews();
        StatusBarUtils2.setTranslucentStatus(this,swipeLayout);
        StatusBarUtils.setLightStatusBar(this);
        adjustTopDivider();
        setUpOverScroll();
        setupDrawer();
        if (!this.getIntent().hasExtra("param_user_id")){
            finish();
        }
        userId = getIntent().getStringExtra("param_user_id");
        showDrink = getIntent().getBooleanExtra("param_show_drink", false);
        showWaterMap = getIntent().getBooleanExtra("param_show_water_map", false);
        presenter = LocationContract.create(this);
        presenter.initLocation(this);
        presenter.loadUserCities(userId);
    }

    @Override
    protected void initListener() {
        // Back goes through onBackPressed, so an open drawer is closed instead of leaving the
        // screen.
        backButton.setOnClickListener((v)->{
            onBackPressed();
        });

        addButton.setOnClickListener((v)->{
            drawerLayout.openDrawer(Gravity.START);
        });

        // The limit counts the location row too. With 10 saved cities plus row 0 there are 11
        // rows, and further adds are refused. The result comes back in onActivityResult under
        // request code 101.
        drawerAddCityButton.setOnClickListener((v)->{
            if (drawerModels.size()>=11){
                ToastHelper.showToast(this,"最多可以添加10个城市");
                return;
            }
            AddCityActivity.start(this, userId, 101);
        });

        // Pull-to-refresh reloads the city already shown.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadCityData();
            }
        });


        explainButton.setOnClickListener((v)->{
            Intent intent = new Intent(this,AirExplainActivity.class);
            this.startActivity(intent);
        });

        windMapLink.setOnClickListener((v)->{
            WebViewActivity.start(this,"风向地图","https://www.windy.com/zh/-PM2-5-pm2p5?cams,pm2p5");
        });
        swipeLayout.setListener(new SupportOrientationSwipeLayout.OnOrientationSwipeListener() {
            @Override
            public void onSwipeNext() {
                // If currentCity is not in the list, indexOf gives -1. A next-swipe then moves to
                // index 0, while a previous-swipe does nothing.
                int currentIndex = cityNames.indexOf(currentCity);
                if (currentIndex < cityNames.size() - 1) {
                    swipeLayout.setRefreshing(true);
                    currentCity = cityNames.get(currentIndex + 1);
                    loadCityData();
                    updateIndicator();
                }
            }

            @Override
            public void onSwipePrevious() {
                int currentIndex = cityNames.indexOf(currentCity);
                if (currentIndex > 0) {
                    swipeLayout.setRefreshing(true);
                    currentCity = cityNames.get(currentIndex - 1);
                    loadCityData();
                    updateIndicator();
                }
            }

            @Override
            public void onSwipeToMap() {
                if (mapOpening) {
                    return;
                }
                mapOpening = true;
                AirMapActivity.start(AirMainActivity.this,currentCity, ranking, showDrink, showWaterMap, -1D, -1D);


            }
        });
    }



    /**
     * Sets up OverScrollUtil's vertical over-scroll for the pull layout.
     */
    private void setUpOverScroll() {
        OverScrollUtil.setUpOverScroll(pullLayout, OverScrollUtil.ORIENTATION_VERTICAL);
    }

    private void setupDrawer() {
        // Locked closed, the drawer cannot be opened by an edge swipe. Only addButton opens it,
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerElevation(0);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Pushes the main content sideways instead of dimming it. The drawer fades from
                // 0.6 to 1 opacity and the content moves right by the drawer width times
                // slideOffset. For example, at slideOffset 0.5 the alpha is 0.8 and the content
                // has moved half the drawer width.
                View content = drawerLayout.getChildAt(0);
                float offset = 1 - slideOffset;
                drawerView.setAlpha(0.6f + 0.4f * (1 - offset));
                content.setTranslationX(drawerView.getMeasuredWidth() * (1 - offset));
                content.setPivotX(0);
                content.setPivotY(content.getMeasuredHeight() / 2);
                content.invalidate();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        drawerAdapter = new DrawerLocationAdapter(this, drawerModels);
        drawerListView.setAdapter(drawerAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(AirMainActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#FF0014")));
                deleteItem.setWidth(DeviceUtils.dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(AirMainActivity.this.getResources().getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        drawerListView.setMenuCreator(creator);

        drawerListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swiped row's city name goes to presenter.removeUserCity. The reply arrives
                // in showCityRemoved, which removes that city from the model and the lists.
                DrawerSwipeModel model = drawerModels.get(position);
                removeCity(userId, model.name);
                return false;
            }
        });
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrawerSwipeModel model = drawerModels.get(position);
                // Row 0 has an empty name while no location is known, so tapping it does nothing.
                if (TextUtils.isEmpty(model.name)) {
                    return;
                }
                currentCity = model.name;
                loadCityData();
                drawerLayout.closeDrawers();
            }
        });
    }

    /**
     * Rebuilds the drawer rows from locationCity and the saved-city model. Saved cities equal to
     * locationCity are skipped so the located city is listed once. For example, located city B
     * with saved cities [A, B] gives rows [B (location), A].
     */
    private void refreshDrawerData() {
        Log.e("AirMainActivity", "initDrawerData: ");
        drawerModels.clear();

        DrawerSwipeModel dm = new DrawerSwipeModel();
        // Row 0 is added even without a location, as an empty placeholder with aqi -1. Because of
        // this, drawerModels is non-empty after any refresh.
        if (TextUtils.isEmpty(locationCity)) {
            dm.name = "";
            dm.aqi = -1;
            dm.isLocation = true;
        } else {
            String cityName = locationCity;
            AirDataUtils.identity(cityName);
            dm.name = cityName;
            dm.aqi = locationAqi;
            dm.isLocation = true;
        }
        drawerModels.add(dm);

        for (UserCityEntity cityEntity : UserOwnerCityModel.getInstance().getUserCityEntityList()) {
            if (TextUtils.equals(cityEntity.getCity_name(), locationCity)) {
                continue;
            }
            DrawerSwipeModel model = new DrawerSwipeModel();
            model.name = cityEntity.getCity_name();
            model.aqi = cityEntity.getAqi();
            drawerModels.add(model);
        }

        drawerAdapter.notifyDataSetChanged();
    }

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.toolbar_title);
        addButton = findViewById(R.id.iv_add);
        FrameLayout llCustomView = findViewById(R.id.toolbar);

        topDivider = findViewById(R.id.top_divider);
        TextView pm25MidTitle = findViewById(R.id.pm25_mid_title);
        pm25Indicator = findViewById(R.id.pm25_mid_indicator);
        pm25Value = findViewById(R.id.pm25_mid_value);
        explainButton = findViewById(R.id.iv_air_explain);

        temperatureView = findViewById(R.id.tv_temperature);
        suggestView = findViewById(R.id.suggest);
        pm25View = findViewById(R.id.tv_pm25);
        no2View = findViewById(R.id.tv_no2);
        pm10View = findViewById(R.id.tv_pm10);
        o3View = findViewById(R.id.tv_O3);
        so2View = findViewById(R.id.tv_so2);
        coView = findViewById(R.id.tv_co);
        rankView = findViewById(R.id.tv_rank);

        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        TextView updateTimeText = findViewById(R.id.tv_update_time);
        TextView todayTitle = findViewById(R.id.tv_today_title);
        todayContent = findViewById(R.id.tv_today_content);
        todayLevel = findViewById(R.id.tv_today_level);

        TextView tomorrowTitle = findViewById(R.id.tv_tomorrow_title);
        tomorrowContent = findViewById(R.id.tv_tomorrow_content);
        tomorrowLevel = findViewById(R.id.tv_tomorrow_level);
        TextView atTitle = findViewById(R.id.tv_at_title);
        atContent = findViewById(R.id.tv_at_content);
        atLevelBadge = findViewById(R.id.tv_at_level);
        pullLayout = findViewById(R.id.pull_layout);

        swipeLayout = (SupportOrientationSwipeLayout) findViewById(R.id.swipe);
        drawerAddCityButton = findViewById(R.id.drawer_add_city);
        drawerListView = findViewById(R.id.swipe_list_view);
        FrameLayout nav_view = findViewById(R.id.nav_view);

        drawerLayout = findViewById(R.id.drawer_layout);
        windMapLink = findViewById(R.id.wind_direction_map);
    }


    /**
     * Builds a new dot navigator on every call, with one dot per entry in cityNames. It also sets
     * the title: "city·district" only when the shown city is the located one and both parts are
     * known, otherwise just currentCity.
     */
    public void updateIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CircleNavigator circleNavigator = new CircleNavigator(this); // this = context
        circleNavigator.setCircleCount(cityNames.size());
        circleNavigator.setRadius(8);
        circleNavigator.setCircleColor(Color.parseColor("#ee222222"));
        circleNavigator.setNormalColor(Color.parseColor("#45222222"));
        magicIndicator.setNavigator(circleNavigator);
        circleNavigator.onPageSelected(0);
        circleNavigator.notifyDataSetChanged();

        if (TextUtils.isEmpty(locationCity) || TextUtils.isEmpty(locationDistrict) || !TextUtils.equals(locationCity, currentCity)) {
            titleView.setText(currentCity);
        } else {
            titleView.setText(locationCity + "·" + locationDistrict);
        }
        circleNavigator.onPageSelected(Math.min(cityNames.indexOf(currentCity), cityNames.size()));
    }

    /**
     * Applies the 12dp-by-1px divider size only when width/height is at least 9/16. For example,
     * 1080x1920 gives 17280 >= 17280, so it applies, while 1080x2340 gives 17280 < 21060, so it
     * does not.
     */
    private void adjustTopDivider() {
        int screenHeight = DeviceUtils.getScreenHeight(this);
        int screenWidth = DeviceUtils.getScreenWidth(this);
        if (screenWidth * 16 >= screenHeight * 9) {
            ViewGroup.LayoutParams params = topDivider.getLayoutParams();
            params.height = DeviceUtils.dpToPx(12);
            params.width = 1;
            topDivider.setLayoutParams(params);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                // Code 101 covers AddCityActivity, started either from the drawer button or from
                // ensureCityList when there is nothing to show.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                String cityName = data.getStringExtra("city_name");
                int cityAqi = data.getIntExtra("city_aqi", 0);
                // No city came back. If the drawer has never been filled, there is nothing to
                // display, so the screen closes.
                if (TextUtils.isEmpty(cityName)) {
                    if (drawerModels.isEmpty()) {
                        finish();
                    }
                    break;
                }
                ToastHelper.showToastWithIcon(this, "添加城市成功", R.mipmap.toast_success_icon);
                drawerLayout.closeDrawer(Gravity.START);
                // The city list is rebuilt before currentCity changes, because loadCityData calls
                // updateIndicator, which looks currentCity up in cityNames.
                loadCityList();
                refreshDrawerData();
                currentCity = cityName;
                loadCityData();
                break;
            case 102:
                // Code 102 is the return from the location settings screen opened by
                // showLocationDialog. The dialog is shown again if location is still off.
                if (LocationSettingsUtil.isLocationEnabled(this)) {
                    dismissLocationDialog();
                } else {
                    showLocationDialog();
                }
                break;
            // back from the app settings screen
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                // The permission check is repeated on return from the settings screen. Without
                // location, the saved cities are shown through ensureCityList.
                if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
                    requestLocation();
                } else {
                    ensureCityList();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed too, in case a request was still showing progress when
        // the screen closed.
        presenter.destroy();
        LoadingDialogUtils.dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as the callback, which leads to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapOpening = false;
    }

    @Override
    public void showUserCities(List<UserCityEntity> list) {
        // Replaces the shared saved-city model and then builds the drawer and the swipe list from
        // it. The first city is shown at once, before location resolves. requestLocation may later
        // move a located city to the front through ensureCityList.
        UserOwnerCityModel.getInstance().getUserCityEntityList().clear();
        UserOwnerCityModel.getInstance().setUserCityEntityList(list);
        refreshDrawerData();
        loadCityList();
        if (!cityNames.isEmpty()) {
            currentCity = cityNames.get(0);
            loadCityData();
        }
        requestLocation();
    }

    @Override
    public void showLocation(String cityName, String district, double lat, double lng) {
        // Only the name and district are kept. The two coordinates are not stored.
        locationCityName = cityName;
        locationDistrict = district;
        ensureCityList();
    }

    @Override
    public void showMessage(String msg) {
        LoadingDialogUtils.showProgress(this, msg);
    }

    /**
     * Also stops the pull-to-refresh spinner that loadCityData and the swipe handlers start.
     */
    @Override
    public void hideLoading() {
        LoadingDialogUtils.dismissProgress();
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRationaleDenied(int code) {

    }

    @Override
    public void onRationaleAccepted(int code) {

    }

    @Override
    public void showCityRemoved(String cityName) {
        // Removes the city from the shared model and from cityNames, then shows the first
        // remaining city. If none remain, currentCity becomes an empty string.
        UserOwnerCityModel.getInstance().removeUserCityEntity(cityName);
        cityNames.remove(cityName);
        if (cityNames.isEmpty()) {
            currentCity = "";
        } else {
            currentCity = cityNames.get(0);
        }
        updateIndicator();

        refreshDrawerData();
        loadCityData();
    }

    @Override
    public void showLoadFailed() {
        // Even when the city list fails to load, location is still attempted so a located city can
        // be shown.
        requestLocation();
    }

    @Override
    public void showLocationError(int status) {
        // Once a status of 0 has been recorded, every later change is ignored. A repeat of the
        // last status is also ignored, so the toast and dialog are not shown again for the same
        // state.
        int lastStatus = gpsStatus;
        if (lastStatus == 0) {
            return;
        }
        if (lastStatus == status) {
            return;
        }
        gpsStatus = status;
        if (status != 0) {
            // 12: location service is switched off
            if (status != 12) {
                ToastHelper.showToast(this, "定位出现问题");
            } else {
                showLocationDialog();
            }
        } else {
            dismissLocationDialog();
        }
    }

    /**
     * At most one location dialog is shown at a time. Closing it falls back to ensureCityList, and
     * the settings button returns through onActivityResult with code 102.
     */
    private void showLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("需要打开定位功能");
        builder.setNegativeButton("关闭", (dialog, which) -> ensureCityList());
        builder.setPositiveButton("去打开", (dialog, which) -> LocationSettingsUtil.openLocationSettings(this, 102));
        locationDialog = builder.create();
        locationDialog.show();
    }

    /**
     * Used whenever location ends, fails or is refused. With neither a located city nor any saved
     * city, the user is sent to AddCityActivity. Otherwise the drawer and city list are rebuilt
     * and the first city, the located one when known, is loaded.
     */
    private void ensureCityList() {
        if (TextUtils.isEmpty(locationCityName) && UserOwnerCityModel.getInstance().getUserCityEntityList().isEmpty()) {

            AddCityActivity.start(this, userId, 101);
        } else {
            loadCityList();
            refreshDrawerData();
            if (!cityNames.isEmpty()) {
                currentCity = cityNames.get(0);
                loadCityData();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When some of the denied permissions are permanently denied, an AppSettingsDialog is built.
        // Otherwise the screen goes on without location.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder settingsBuilder = new AppSettingsDialog.Builder(this);
            settingsBuilder.setTitle("提示");
            settingsBuilder.setRationale("需要获取相关权限，才能正常使用");
            settingsBuilder.setOpenInNewTask(true);
            settingsBuilder.build().show();
        } else {
            if (!perms.isEmpty()) {
                ensureCityList();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms.size() == LOCATION_PERMISSIONS.length) {
            requestLocation();
        }
    }

    /**
     * With the permissions in place, location starts through the presenter, and the reply comes
     * back in showLocation. Otherwise the rationale text, request code 101 and the permission
     * array are handed to EasyPermissions.requestPermissions.
     */
    private void requestLocation() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
            presenter.startLocation();
        } else {
            EasyPermissions.requestPermissions(this, "获取当前城市需要定位权限", 101,
                    LOCATION_PERMISSIONS);
        }
    }

    /**
     * Rebuilds cityNames from the saved-city model. The located city, as returned by
     * AirDataUtils.cityOrDefault, is then moved to index 0. For example, saved [A, B] with
     * location B gives [B, A], and with location C gives [C, A, B].
     */
    private void loadCityList() {
        cityNames.clear();
        for (UserCityEntity cityEntity : UserOwnerCityModel.getInstance().getUserCityEntityList()) {
            String cityName = cityEntity.getCity_name();
            AirDataUtils.identity(cityName);
            cityNames.add(cityName);
        }
        String locationCity = AirDataUtils.cityOrDefault(locationCityName, locationDistrict);
        if (!TextUtils.isEmpty(locationCity)) {
            this.locationCity = locationCity;
            cityNames.remove(locationCity);
            cityNames.add(0, locationCity);
        }
    }

    /**
     * Every city change ends here. It starts the spinner, redraws the indicator and title, then
     * sends both detail and forecast requests for currentCity. The replies land in showCityDetail
     * and showCityAqi.
     */
    private void loadCityData() {
        swipeLayout.setRefreshing(true);
        updateIndicator();
        presenter.loadCityDetail(currentCity);
        presenter.loadCityAqi(currentCity);
    }

    private void removeCity(String userId, String cityName) {
        presenter.removeUserCity(userId, cityName);
    }

    /**
     * The extra keys here must match those read in initData. Without param_user_id the screen
     * calls finish.
     */
    public static void launch(Activity activity, String userId, boolean showDrink, boolean showWaterMap, int requestCode) {
        Intent intent = new Intent(activity, AirMainActivity.class);
        intent.putExtra("param_user_id", userId);
        intent.putExtra("param_show_drink", showDrink);
        intent.putExtra("param_show_water_map", showWaterMap);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showCityDetail(CityDetailEntity entity) {
        LocalAirEntity localAirEntity = entity.getLocal_air();
        // The drawer's location row shows the AQI of the latest reply for the located city.
        if (TextUtils.equals(locationCity, localAirEntity.getCityName())) {
            locationAqi = localAirEntity.getAqi();
            refreshDrawerData();
        }


        int level;
        // A single level from the current AQI sets both the badge text and its color. The
        // background image comes from AirDataUtils.getOutdoorIcon with the same AQI.
        level = QualityResources.instance.airQualityLevel(localAirEntity.getAqi());
        pm25Indicator.setText(QualityResources.instance.levelDescription(level));
        pm25Indicator.setBackgroungColor(ContextCompat.getColor(this, QualityResources.instance.airQualityColor(level)));
        swipeLayout.setBackground(ContextCompat.getDrawable(this,
                AirDataUtils.getOutdoorIcon(localAirEntity.getAqi())));
        long now = Calendar.getInstance().getTimeInMillis();
        String dateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        // Only the first weather entry is used. With no entries, the previous temperature text
        // stays.
        if (!entity.getWeather().isEmpty()) {
            WeatherEntity weatherEntity = entity.getWeather().get(0);
            temperatureView.setText(String.valueOf(weatherEntity.getTemperature()));
        }
        pm25Value.setText(String.valueOf(localAirEntity.getAqi()));
        rankView.setText(String.valueOf(localAirEntity.getRanking()));
        // Kept for the swipe-to-map launch.
        ranking = localAirEntity.getRanking();
        pm25View.setText(String.valueOf(localAirEntity.getPm25()));
        pm10View.setText(String.valueOf(localAirEntity.getPm10()));
        so2View.setText(String.valueOf(localAirEntity.getSo2()));
        no2View.setText(String.valueOf(localAirEntity.getNo2()));
        o3View.setText(String.valueOf(localAirEntity.getO3()));
        // The CO value is divided by 1000 before formatting. For example, 1200 becomes the string
        // "1.2", which is passed to formatOneDecimal.
        coView.setText(AirDataUtils.formatOneDecimal(String.valueOf(localAirEntity.getCo() / 1000f)));
    }

    @Override
    public void showCityAqi(CityAqiEntity entity) {
        entity.getDaily();
        // With no forecast entries, all three rows show "-" and their badges are hidden.
        if (entity.getDaily().isEmpty()) {
            todayContent.setText("-");
            todayLevel.setText("-");
            todayLevel.setVisibility(View.INVISIBLE);
            tomorrowContent.setText("-");
            tomorrowLevel.setText("-");
            tomorrowLevel.setVisibility(View.INVISIBLE);
            atContent.setText("-");
            atLevelBadge.setText("-");
            atLevelBadge.setVisibility(View.INVISIBLE);
            return;
        }
        // Entries 0, 1 and 2 fill the today, tomorrow and third-day rows. Each row shows "min~max"
        // (for example "35~80") and a badge whose level comes from the max. A row with no matching
        // entry keeps its earlier content.
        if (entity.getDaily().size() > 0) {
            DailyAqiEntity dailyEntity = entity.getDaily().get(0);
            todayContent.setText(dailyEntity.getMinAqi() + "~" + dailyEntity.getMaxAqi());

            int level = QualityResources.instance.airQualityLevel(dailyEntity.getMaxAqi());
            todayLevel.setText(QualityResources.instance.levelDescription(level));
            todayLevel.setBackgroungColor(ContextCompat.getColor(this, QualityResources.instance.airQualityColor(level)));
            todayLevel.setVisibility(View.VISIBLE);
        }
        if (entity.getDaily().size() > 1) {
            DailyAqiEntity dailyEntity = entity.getDaily().get(1);
            tomorrowContent.setText(dailyEntity.getMinAqi() + "~" + dailyEntity.getMaxAqi());

            int level = QualityResources.instance.airQualityLevel(dailyEntity.getMaxAqi());

            tomorrowLevel.setText(QualityResources.instance.levelDescription(level));
            tomorrowLevel.setBackgroungColor(ContextCompat.getColor(this, QualityResources.instance.airQualityColor(level)));
            tomorrowLevel.setVisibility(View.VISIBLE);
            // The advice line depends only on tomorrow's max AQI. Above 100 it names the level
            // from AirDataUtils.getAirQualityLevel, and otherwise it shows the general tip.
            if (dailyEntity.getMaxAqi() > 100) {
                suggestView.setText("即将迎来" + AirDataUtils.getAirQualityLevel(dailyEntity.getMaxAqi()) + "污染天气，请尽量减少外出，开启空气净化器");
            } else {
                suggestView.setText("建议开启空气净化器，保持空气良好");
            }
        }
        if (entity.getDaily().size() > 2) {
            DailyAqiEntity dailyAqiEntity = entity.getDaily().get(2);
            atContent.setText(dailyAqiEntity.getMinAqi() + "~" + dailyAqiEntity.getMaxAqi());
            int level = QualityResources.instance.airQualityLevel(dailyAqiEntity.getMaxAqi());
            atLevelBadge.setText(QualityResources.instance.levelDescription(level));
            atLevelBadge.setBackgroungColor(ContextCompat.getColor(this, QualityResources.instance.airQualityColor(level)));
            atLevelBadge.setVisibility(View.VISIBLE);
        }
    }


}
