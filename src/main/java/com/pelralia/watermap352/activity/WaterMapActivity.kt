/*
 * Shows a map of water-quality data in two modes, surface water and drinking water, and redraws
 * marker sets when the zoom level crosses fixed thresholds. A presenter created in initData sends
 * five datasets through the View2 callbacks. Each callback stores its list, sets a loaded flag and
 * calls checkAllDataLoaded, which ends the title animation once all five have arrived.
 * Camera-change events and mode switches feed applyZoomForMode, which picks the marker set and the
 * matching info-window adapter for the current mode and zoom band. Tapping a river or quality
 * marker hides it and puts a plain-icon copy slightly lower on screen, and the next map touch
 * removes that copy again.
 */
package com.pelralia.watermap352.activity

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.pelralia.watermap352.R
import com.pelralia.watermap352.base.BaseActivity
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import com.pelralia.watermap352.bean.WaterQualityEntity
import com.pelralia.watermap352.bean.WaterRiverEntity
import com.pelralia.watermap352.cache.CacheDir
import com.pelralia.watermap352.contract.WaterMapContract
import com.pelralia.watermap352.display.dp2Px
import com.pelralia.watermap352.display.getScreenHeight
import com.pelralia.watermap352.display.getScreenWidth
import com.pelralia.watermap352.display.showToast
import com.pelralia.watermap352.ui.air.BitmapCache
import com.pelralia.watermap352.util.CacheKeys
import com.pelralia.watermap352.util.QualityResources
import com.pelralia.watermap352.util.StatusBarUtils
import com.pelralia.watermap352.util.StatusBarUtils2
import com.pelralia.watermap352.util.TextReader
import com.pelralia.watermap352.util.ToastHelper
import com.pelralia.watermap352.widget.AreaInfoWindowAdapter
import com.pelralia.watermap352.widget.CityInfoWindowAdapter
import com.pelralia.watermap352.widget.RiverInfoWindowAdapter
import com.pelralia.watermap352.widget.WaterQualityInfoWindowAdapter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class WaterMapActivity : BaseActivity(), WaterMapContract.View2 {

    private lateinit var aMap: AMap
    private lateinit var markerOptions: MarkerOptions

    /**
     * Half the screen width and five eighths of its height, both set in initData. A marker click
     * scrolls the camera so the marker lands at this screen point.
     */
    private var halfScreenWidth = 0
    private var scrollOffsetY = 0

    /**
     * One flag per dataset. All five must be true before checkAllDataLoaded ends the loading title
     * and before the mode picker will open.
     */
    private var riverLoaded = false
    private var qualityLoaded = false
    private var riverQualityLoaded = false
    private var drinkAreaLoaded = false
    private var drinkCityLoaded = false

    private val logTag = "WaterMapActivity"
    private lateinit var presenter: WaterMapContract.Presenter
    private lateinit var bitmapCache: BitmapCache
    /**
     * clickedMarker is the marker the user tapped. selectedMarker is the temporary empty-icon copy
     * added for river and quality markers, which the next map touch removes.
     */
    private var clickedMarker: Marker? = null
    private var selectedMarker: Marker? = null
    /**
     * Zoom used when centring on the user's location, both from moveCamera and from the location
     * button.
     */
    private val defaultZoom = 11.5f
    private val modeRiver = 1
    private val modeDrink = 2

    /**
     * Tracks added markers. It is cleared together with aMap.clear whenever a marker set is
     * redrawn.
     */
    private val markers: MutableList<Marker> = Collections.synchronizedList(mutableListOf<Marker>())
    /**
     * Incremented under the markers lock on every redraw; drawing threads of an older set stop
     * adding markers once it changes.
     */
    private var markerGeneration = 0
    private val qualityList = ArrayList<WaterQualityEntity>()
    private val riverQualityList = ArrayList<WaterQualityEntity>()
    private val riverEntities = ArrayList<WaterRiverEntity>()
    /**
     * River entities left after groupRiverEntities drops near-duplicates. The river markers are
     * drawn from this list, not from riverEntities.
     */
    private val mergedRiverEntities = ArrayList<WaterRiverEntity>()
    private val drinkAreas = ArrayList<DrinkWaterAreaEntity>()
    private val drinkCities = ArrayList<DrinkWaterCityEntity>()

    /**
     * -1.0 in both coordinates means no location fix yet. moveCamera replaces these values.
     */
    private var currentLatitude: Double = -1.0
    private var currentLongitude: Double = -1.0
    /**
     * Zoom of the last applied update. The band checks compare the new zoom against it, and it
     * starts at 9.5, which is inside the drinking-area band.
     */
    private var currentZoom: Float = 9.5f
    private var showDrinkWater: Boolean = true
    private var displayMode: Int = modeDrink

    /**
     * Non-null while a title timer subscription is held.
     */
    private var loadingDisposable: Disposable? = null

    /**
     * Fills mergedRiverEntities by grouping riverEntities per city. Within each city, an entity is
     * kept only if it has both coordinates and no earlier kept entity lies within 10 km of it.
     * Example: A, B and C are in one city, with B 4 km and C 15 km from A. At i=0 B is marked and
     * C kept, i=1 is skipped, and i=2 hits the break, so A and C survive. Entities in different
     * cities are never merged, however close they are.
     */
    private fun groupRiverEntities() {
        val map = HashMap<String, ArrayList<WaterRiverEntity>>()
        for (entity in riverEntities) {
            val city = entity.city
            var entities: ArrayList<WaterRiverEntity>

            // The existing list is appended to in place, and the put below stores either that same
            // list or the new one.
            if (map.containsKey(city)) {
                entities = map[city]!!
                entities.add(entity)
            } else {
                entities = ArrayList()
                entities.add(entity)
            }

            map[city] = entities
        }

        for (entities in map.values) {
            // Indices dropped from this city, either because they lack coordinates or because they
            // are close to an earlier kept entity.
            val uselessIndex = ArrayList<Int>()

            for (i in entities.indices) {
                if (uselessIndex.contains(i)) continue
                // The last index is never used as a base point itself; apart from its own
                // coordinate check, it is only tested as a j candidate of earlier entries.
                if (i + 1 >= entities.size && !TextUtils.isEmpty(entities[i].latitude) && !TextUtils.isEmpty(entities[i].longitude)) break

                val destEntity = entities[i]

                if (TextUtils.isEmpty(destEntity.latitude) || TextUtils.isEmpty(destEntity.longitude)) {
                    if (!uselessIndex.contains(i)) {
                        uselessIndex.add(i)
                    }
                    continue
                }

                val destLatLng = LatLng(destEntity.latitude.toDouble(), destEntity.longitude.toDouble())

                // Only later entries are compared, so the earlier entry of a close pair is the one
                // kept.
                for (j in i + 1 until entities.size) {
                    if (uselessIndex.contains(j)) continue

                    val source = entities[j]

                    if (TextUtils.isEmpty(source.latitude)
                        || TextUtils.isEmpty(source.longitude)
                    ) {
                        if (!uselessIndex.contains(j)) {
                            uselessIndex.add(j)
                        }
                        continue
                    }

                    val sourceLatLng = LatLng(
                        source.latitude.toDouble(),
                        source.longitude.toDouble()
                    )
                    val distance = AMapUtils.calculateLineDistance(destLatLng, sourceLatLng)

                    // 将 10km 内的数据视为同一个点
                    if (distance < 10000) {
                        if (!uselessIndex.contains(j)) {
                            uselessIndex.add(j)
                        }
                    }
                }
            }

            // Survivors are added in their original list order within the city.
            for ((index, source) in entities.withIndex()) {
                if (!uselessIndex.contains(index)) {
                    mergedRiverEntities.add(source)
                }
            }
        }
    }

    /**
     * 启动文字加载效果
     * 设置标题每隔400毫秒变化：数据加载中.→数据加载中..→数据加载中...循环
     */
    private fun startLoadingAnimation() {
        // Returns early while a subscription is held, so repeated onResume calls do not start a
        // second timer.
        if (loadingDisposable != null) {
            return
        }

        // 使用RxJava的interval操作符实现定时器
        loadingDisposable = Observable.interval(0, 400, TimeUnit.MILLISECONDS)
            .map { tick ->
                // 根据tick值计算应该显示的文字
                var text="数据加载中..."
                // The text update is posted with runOnUiThread because interval emits on a
                // background scheduler. The value the map returns is unused.
                runOnUiThread {
                    //更新toolbar_title的文字
                    val index=(tick% 3).toInt()
                    // tick % 3 cycles through 0, 1 and 2, so tick 4 gives index 1 and shows two
                    // dots.
                    when (index) {
                        0->text="数据加载中."
                        1->text="数据加载中.."
                        2->text="数据加载中..."
                    }
                    findViewById<TextView>(R.id.toolbar_title).text=text
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * 停止文字加载效果
     */
    private fun stopLoadingAnimation() {
        loadingDisposable?.dispose()
    }

    /**
     * Clears both the tracked list and every overlay on the map before drawing, so the previous
     * set is removed first.
     */
    private fun showDrinkAreaMarkers() {
        synchronized(markers) {
            markers.clear()
            aMap.clear()
            markerGeneration++
        }
        for (area in drinkAreas) {
            showDrinkAreaMarker(area)
        }
    }

    private fun showRiverMarkers() {
        val generation = synchronized(markers) {
            markers.clear()
            aMap.clear()
            ++markerGeneration
        }
        // River, quality and river-quality sets are drawn from a new thread. Drinking-water sets
        // are drawn on the calling thread.
        Thread {
            for (entity in mergedRiverEntities) {
                synchronized(markers) {
                    if (generation == markerGeneration) drawRiverMarker(entity)
                }
            }
        }.start()

    }

    private fun showDrinkCityMarkers() {
        synchronized(markers) {
            markers.clear()
            aMap.clear()
            markerGeneration++
        }
        for (city in drinkCities) {
            showDrinkCityMarker(city)
        }
    }

    private fun showQualityMarkers() {
        val generation = synchronized(markers) {
            markers.clear()
            aMap.clear()
            ++markerGeneration
        }
        Thread {
            for (quality in qualityList) {
                synchronized(markers) {
                    if (generation == markerGeneration) showQualityMarker(quality)
                }
            }
        }.start()
    }

    private fun showRiverQualityMarkers() {
        val generation = synchronized(markers) {
            markers.clear()
            aMap.clear()
            ++markerGeneration
        }
        Thread {
            for (quality in riverQualityList) {
                synchronized(markers) {
                    if (generation == markerGeneration) showQualityMarker(quality)
                }
            }
        }.start()
    }

    /**
     * EasyPermissions calls this method again once request code 101 is granted, which is why the
     * check-then-start logic lives here.
     */
    @AfterPermissionGranted(101)
    private fun requiresPermissions() {
        val perms = arrayOf("android.permission.ACCESS_COARSE_LOCATION")
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Calls into the presenter, so the presenter must already exist; initData creates it
            // before calling this method.
            presenter.bindContext(this)
        } else {
            EasyPermissions.requestPermissions(this, "需要获取权限", 101, *perms)
        }
    }

    /**
     * Called from each of the five data callbacks, and only the last one to arrive passes the
     * check.
     */
    private fun checkAllDataLoaded() {
        if (riverLoaded && qualityLoaded &&
            riverQualityLoaded && drinkAreaLoaded && drinkCityLoaded) {
            // 停止加载动画
            stopLoadingAnimation()

            // 数据全部加载完成，延迟一秒后还原标题
            Handler(Looper.getMainLooper()).postDelayed({
                // Restores the normal title one second after the animation stops.
                findViewById<TextView>(R.id.toolbar_title).text = "全国水质地图"
            }, 1000)
        }
    }

    /**
     * Returns the shared plain icon used for the temporary selected marker. The marker layout is
     * inflated only on a cache miss, and the result is cached under the key empty.
     */
    private fun getEmptyMarkerIcon(): BitmapDescriptor {
        var icon = bitmapCache.getBitmap("empty")

        if (icon == null) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.view_water_city_map_mark, null)
            view.findViewById<TextView>(R.id.marker_title).background =
                ContextCompat.getDrawable(this, R.mipmap.map_layer_empty)
            icon = BitmapDescriptorFactory.fromView(view)
            bitmapCache.putBitmap("empty", icon)
        }

        return icon
    }

    private fun setupMap() {
        // Takes the AMap from the view, so MapView.onCreate must have run first.
        val map = findViewById<MapView>(R.id.map_view)
        aMap = map.getMap()

        // The custom style is built from two asset files, each read fully into a byte array.
        val customStyle = CustomMapStyleOptions()
        customStyle.isEnable = true
        customStyle.styleData = assets.open("style.data").use { it.readBytes() }
        customStyle.styleExtraData = assets.open("style_extra.data").use { it.readBytes() }
        aMap.setCustomMapStyle(customStyle)

        // 不显示缩放按钮
        aMap.uiSettings.isZoomControlsEnabled = false
        // 不允许地图倾斜
        aMap.uiSettings.isTiltGesturesEnabled = false
        // 不允许地图旋转
        aMap.uiSettings.isRotateGesturesEnabled = false

        // 实时显示用户位置
        val style = MyLocationStyle()
        // A transparent stroke and fill hide the accuracy circle, leaving only the custom location
        // icon.
        style.strokeColor(ContextCompat.getColor(this, R.color.transparent))
        style.radiusFillColor(ContextCompat.getColor(this, R.color.transparent))
        style.strokeWidth(4f)
        val iconReal = LayoutInflater.from(this)
            .inflate(R.layout.view_water_map_location_icon, null)
        val icon = BitmapDescriptorFactory.fromView(iconReal)
        // 设置小蓝点的图标
        style.myLocationIcon(icon)
        // 连续定位、蓝点不会移动到地图中心点，定位点依照设备方向旋转
        style.myLocationType(5)
        aMap.myLocationStyle = style
        aMap.isMyLocationEnabled = true

        // Starts with the drinking-area adapter, which matches the default drink mode at the
        // initial zoom.
        aMap.setInfoWindowAdapter(AreaInfoWindowAdapter(this))
    }

    /**
     * Applies the exit slide animation on every finish, including the one from the switch button.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom_fast)
    }

    override fun getLayoutResID(): Int = R.layout.activity_water_map

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils2.setTranslucentStatus(this, findViewById<View>(R.id.ll_main))
        StatusBarUtils.setLightStatusBar(this)
        CacheDir.AppInitializer.initialize(this)

        val width = getScreenWidth()
        val height = getScreenHeight()
        // Example: a 1080 x 1920 screen gives halfScreenWidth 540 and scrollOffsetY 1200.
        halfScreenWidth = (width / 2f).toInt()
        scrollOffsetY = (height * 5f / 8).toInt()

        // The MapView must receive onCreate before setupMap asks it for the map.
        findViewById<MapView>(R.id.map_view).onCreate(savedInstanceState)
        setupMap()

        bitmapCache = BitmapCache()

        // The presenter is created and bound to the lifecycle before requiresPermissions, which
        // calls into it.
        presenter = WaterMapContract.createPresenter(this)
        lifecycle.addObserver(presenter)

        requiresPermissions()

        // When param_show_drink is false, the activity starts in river mode and hides the mode
        // picker.
        showDrinkWater = intent.getBooleanExtra("param_show_drink", true)
        if (!showDrinkWater) {
            displayMode = modeRiver
            findViewById<TextView>(R.id.city_indicator).visibility = View.GONE
        }
    }

    override fun initListener() {
        // Re-centres on the last fix stored by moveCamera. The -1.0 pair means no fix has arrived
        // yet.
        findViewById<ImageView>(R.id.map_location).setOnClickListener {
            if (currentLatitude == -1.0 && currentLongitude == -1.0) {
                ToastHelper.showToast(this, "定位不成功")
                return@setOnClickListener
            }

            //设置镜头显示在
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(currentLatitude, currentLongitude), defaultZoom)
            aMap.animateCamera(cameraUpdate)
        }

        findViewById<ImageView>(R.id.iv_switch_map).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.city_indicator).setOnClickListener {
            // The picker opens only after all five datasets have loaded, since a mode switch
            // redraws from those lists.
            if (!riverLoaded || !qualityLoaded ||
                !drinkAreaLoaded || !riverQualityLoaded || !drinkCityLoaded) {
                showToast("加载中...")
                return@setOnClickListener
            }

            findViewById<RadioGroup>(R.id.rg_water_source).apply {
                // Toggles the picker between shown and hidden.
                visibility = if (findViewById<RadioGroup>(R.id.rg_water_source).visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }

        findViewById<RadioGroup>(R.id.rg_water_source).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_river_water) {
                findViewById<TextView>(R.id.city_indicator).text = "地表水质"

                // 切换到地表水，
                // 若之前是在饮用水模式，则强制更新一次
                applyZoomForMode(currentZoom, modeRiver)

                // The data-source label is shown only in surface-water mode.
                findViewById<TextView>(R.id.tv_data_source).visibility = View.VISIBLE
            } else if (checkedId == R.id.rb_drink_water) {
                findViewById<TextView>(R.id.city_indicator).text = "饮用水质"

                // 切换到饮用水，
                // 若之前是在地表水模式，则强制更新一次
                applyZoomForMode(currentZoom, modeDrink)

                findViewById<TextView>(R.id.tv_data_source).visibility = View.GONE
            }

            // The picker closes after every selection.
            findViewById<RadioGroup>(R.id.rg_water_source).visibility = View.GONE
        }

        // 添加触摸事件监听
        aMap.setOnMapTouchListener {
            // Any touch on the map hides open info windows and makes the tapped marker visible
            // again. It also deletes the temporary selected marker.
            clickedMarker?.apply {
                if (isInfoWindowShown) {
                    hideInfoWindow()
                }
            }

            clickedMarker?.isVisible = true

            selectedMarker?.apply {
                if (isInfoWindowShown) {
                    hideInfoWindow()
                }
                // The copy is removed from markers and from the map, and the field is cleared, so
                // the next touch has nothing more to remove.
                markers.remove(this)
                remove()
                selectedMarker = null
            }
        }

        // 添加地图点击事件监听
        aMap.setOnMapClickListener {
            // A plain map click only closes an open picker.
            if (findViewById<RadioGroup>(R.id.rg_water_source).visibility == View.VISIBLE) {
                findViewById<RadioGroup>(R.id.rg_water_source).visibility = View.GONE
            }
        }

        // 添加Marker事件监听
        aMap.setOnMarkerClickListener {
            if (findViewById<RadioGroup>(R.id.rg_water_source).visibility == View.VISIBLE) {
                findViewById<RadioGroup>(R.id.rg_water_source).visibility = View.GONE
            }

            // The screen point 30 dp below the tapped marker is converted back to a coordinate.
            // River and quality taps place their temporary marker there.
            clickedMarker = it
            val pos = aMap.projection.toScreenLocation(it.position)
            val point = Point(pos.x, pos.y + dp2Px(30f))
            val latLng = aMap.projection.fromScreenLocation(point)

            when (val entity = it.getObject()) {
                is WaterRiverEntity -> {
                    clickedMarker?.isVisible = false

                    // The entity's own latitude and longitude are overwritten with the shifted
                    // point while the copy is built from it, then restored.
                    val originalLatitude = entity.latitude
                    val originalLongitude = entity.longitude
                    entity.latitude = latLng.latitude.toString()
                    entity.longitude = latLng.longitude.toString()

                    selectedMarker = addRiverMarker(entity)
                    entity.latitude = originalLatitude
                    entity.longitude = originalLongitude
                }
                is WaterQualityEntity -> {
                    clickedMarker?.isVisible = false

                    val originalLatitude = entity.latitude
                    val originalLongitude = entity.longitude
                    entity.latitude = latLng.latitude.toString()
                    entity.longitude = latLng.longitude.toString()

                    selectedMarker = addQualityMarker(entity)
                    entity.latitude = originalLatitude
                    entity.longitude = originalLongitude
                }
                is DrinkWaterAreaEntity -> {
                    // Drinking-water markers stay visible and get no copy, so their own info
                    // window is toggled below.
                    clickedMarker?.isVisible = true
                    selectedMarker = null
                }
                is DrinkWaterCityEntity -> {
                    clickedMarker?.isVisible = true
                    selectedMarker = null
                }
            }

            // Toggles the info window of whichever marker is now visible: the copy if one was
            // made, otherwise the tapped marker.
            if (selectedMarker == null) {
                if (clickedMarker?.isInfoWindowShown == true) {
                    Log.e(logTag, "onMarkerClick: hideInfoWindow")
                    clickedMarker?.hideInfoWindow()
                } else {
                    Log.e(logTag, "onMarkerClick: showInfoWindow")
                    clickedMarker?.showInfoWindow()
                }
            } else {
                if (selectedMarker?.isInfoWindowShown == true) {
                    Log.e(logTag, "onMarkerClick: hideInfoWindow")
                    selectedMarker?.hideInfoWindow()
                } else {
                    Log.e(logTag, "onMarkerClick: showInfoWindow")
                    selectedMarker?.showInfoWindow()
                }
            }

            // Scrolls so the tapped marker ends up horizontally centred and five eighths down the
            // screen. Example: on a 1080 x 1920 screen, a marker at (700, 900) scrolls by (160,
            // -300).
            val markerScreenPos = aMap.projection.toScreenLocation(it.position)
            aMap.animateCamera(
                CameraUpdateFactory.scrollBy(
                    (markerScreenPos.x - halfScreenWidth).toFloat(),
                    (markerScreenPos.y - scrollOffsetY).toFloat()
                )
            )

            // Returning true marks the click as handled, so the map's own default marker-click
            // handling is not applied.
            true
        }

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPos: CameraPosition?) {
                // Each finished camera move re-checks the zoom band in the current mode.
                // forceUpdate ends up false here because the mode passed in is displayMode itself.
                applyZoomForMode(cameraPos!!.zoom, displayMode)
            }

            override fun onCameraChange(cameraPos: CameraPosition?) {

            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so EasyPermissions can re-run the annotated method on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
        // Runs on every resume; the guard in startLoadingAnimation keeps it to one timer.
        startLoadingAnimation()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map_view).onPause()
    }

    override fun onDestroy() {
        stopLoadingAnimation()
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }

    /**
     * Stores the list that showQualityMarkers draws between zoom 8 and 10, without drawing
     * anything itself.
     */
    override fun showRiverQuality(list: List<WaterQualityEntity>) {
        qualityList.clear()
        qualityList.addAll(list)
        qualityLoaded = true
        checkAllDataLoaded()
    }

    /**
     * Stores the drinking-city list that updateDrinkMarkers draws at zoom 8 and below.
     */
    override fun showDrinkCities(cities: List<DrinkWaterCityEntity>) {
        drinkCities.clear()
        drinkCities.addAll(cities)
        drinkCityLoaded = true
        checkAllDataLoaded()
    }

    /**
     * Draws at once in drink mode while the zoom lies in the area band that updateDrinkMarkers
     * would also choose.
     */
    override fun showDrinkAreas(areas: List<DrinkWaterAreaEntity>) {
        drinkAreas.clear()
        drinkAreas.addAll(areas)
        drinkAreaLoaded = true
        checkAllDataLoaded()
        if (displayMode == modeDrink && currentZoom > 8) {
            showDrinkAreaMarkers()
        }
    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    override fun clearMarkers() {

    }

    override fun showError() {

    }

    /**
     * Stores the list that showRiverQualityMarkers draws below zoom 8.
     */
    override fun showCityQuality(list: List<WaterQualityEntity>) {
        riverQualityList.clear()
        riverQualityList.addAll(list)
        riverQualityLoaded = true
        checkAllDataLoaded()
    }

    /**
     * Picks one of three river-mode sets by zoom band: river entities above 10, quality points
     * from 8 to 10, and river-quality points below 8. It redraws only when forced or when
     * currentZoom was in another band. Example: going from 9.5 to 11 draws river markers, since
     * 9.5 < 10; going from 11 to 12 does nothing.
     */
    private fun updateRiverMarkers(zoom: Float, forceUpdate: Boolean) {
        Log.e(logTag, "updateRiverMarker" + zoom)
        if (zoom > 10) {
            if (forceUpdate || currentZoom < 10) {
                showRiverMarkers()
                aMap.setInfoWindowAdapter(RiverInfoWindowAdapter(this))
            }
        } else if (zoom >= 8) {
            if (forceUpdate || currentZoom > 10 || currentZoom < 8) {
                showQualityMarkers()
                aMap.setInfoWindowAdapter(WaterQualityInfoWindowAdapter(this))
            }
        } else if (zoom < 8) {
            if (forceUpdate || currentZoom >= 8) {
                showRiverQualityMarkers()
                aMap.setInfoWindowAdapter(WaterQualityInfoWindowAdapter(this))
            }
        }
    }

    override fun moveCamera(latitude: Double, longitude: Double) {
        // Stores the fix for the location button, then animates to it at defaultZoom.
        currentLatitude = latitude
        currentLongitude = longitude

        //设置镜头显示在
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), defaultZoom)
        aMap.animateCamera(cameraUpdate)
    }

    /**
     * Cached under CacheKeys.riverCityKey. On a miss, the marker layout is inflated with the name
     * and count on two lines over a fixed background.
     */
    private fun createQualityIcon(entity: WaterQualityEntity): BitmapDescriptor {
        var icon = bitmapCache.getBitmap(CacheKeys.riverCityKey(entity))

        icon = icon ?: run {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.view_water_city_map_mark, null)
            view.findViewById<TextView>(R.id.marker_title).let {
                it.text = "${entity.name}\n${entity.count}"
                it.background = ContextCompat.getDrawable(this, R.mipmap.map_layer_city)
            }
            BitmapDescriptorFactory.fromView(view).apply {
                bitmapCache.putBitmap(CacheKeys.riverCityKey(entity), this)
            }
        }

        return icon
    }

    /**
     * Parses the river JSON file with Gson into riverEntities and marks it loaded. It then groups
     * the entities and draws river markers only in river mode. checkAllDataLoaded runs before
     * grouping.
     */
    override fun showRiverData(parentPath: String, fileName: String) {
        val json = TextReader.readFile(File(parentPath, fileName))

        val entityListType = object : TypeToken<List<WaterRiverEntity>>() {}.getType()
        riverEntities.clear()
        val results: List<WaterRiverEntity> = Gson().fromJson(json, entityListType)
        riverEntities.addAll(results)

        riverLoaded = true
        checkAllDataLoaded()

        groupRiverEntities()

        if (displayMode == modeRiver) {
            showRiverMarkers()
            aMap.setInfoWindowAdapter(RiverInfoWindowAdapter(this))
        }
    }

    /**
     * Skips entities whose latitude or longitude is null. Each remaining entity gets a cached icon
     * and is attached to its marker for the click handler.
     */
    fun showQualityMarker(model: WaterQualityEntity) {
        if (model.latitude != null && model.longitude != null) {
            //添加标记
            val icon = createQualityIcon(model)
            val latLng = LatLng(model.latitude.toDouble(), model.longitude.toDouble())
            val marker = createMarker(latLng, icon)
            marker.setObject(model)
            markers.add(marker)
        }
    }

    /**
     * The label shortens 劣Ⅴ类 to 劣Ⅴ and shows other grades as given. The background comes from
     * QualityResources for that grade.
     */
    private fun createRiverIcon(entity: WaterRiverEntity): BitmapDescriptor {
        var icon = bitmapCache.getBitmap(CacheKeys.riverAreaKey(entity))

        icon = icon ?: run {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.view_water_city_map_mark, null)
            view.findViewById<TextView>(R.id.marker_title).let {
                it.text = if (entity.water_quality == "劣Ⅴ类") "劣Ⅴ" else entity.water_quality
                it.background = ContextCompat.getDrawable(this, QualityResources.instance.waterQualityIcon(entity.water_quality))
            }
            BitmapDescriptorFactory.fromView(view).apply {
                bitmapCache.putBitmap(CacheKeys.riverAreaKey(entity), this)
            }
        }

        return icon
    }

    /**
     * Runs the band update for the given mode, forcing a redraw when the mode differs from
     * displayMode. Zoom and mode are stored only afterwards, because the update compares against
     * the previous currentZoom.
     */
    private fun applyZoomForMode(zoom: Float, mode: Int) {
        when (mode) {
            modeRiver -> {
                updateRiverMarkers(zoom, displayMode != mode)
            }
            modeDrink -> {
                updateDrinkMarkers(zoom, displayMode != mode)
            }
        }

        currentZoom = zoom
        displayMode = mode
    }

    private fun drawRiverMarker(model: WaterRiverEntity) {
        //添加标记
        val icon = createRiverIcon(model)
        val latLng = LatLng(model.latitude.toDouble(), model.longitude.toDouble())
        val marker = createMarker(latLng, icon)
        marker.setObject(model)
        markers.add(marker)
    }

    /**
     * Two bands: above 8 shows drinking areas with AreaInfoWindowAdapter, and 8 or below shows
     * drinking cities with CityInfoWindowAdapter. Example: going from 9.5 to 7 redraws cities,
     * since 9.5 >= 8.
     */
    private fun updateDrinkMarkers(zoom: Float, forceUpdate: Boolean) {
        if (zoom > 8) {
            if (forceUpdate || currentZoom < 8) {
                showDrinkAreaMarkers()
                aMap.setInfoWindowAdapter(AreaInfoWindowAdapter(this))
            }
        } else {
            if (forceUpdate || currentZoom >= 8) {
                showDrinkCityMarkers()
                aMap.setInfoWindowAdapter(CityInfoWindowAdapter(this))
            }
        }
    }

    /**
     * TDS is truncated to an int for both the label and the icon choice; for example, 123.9 shows
     * 123.
     */
    private fun createDrinkAreaIcon(entity: DrinkWaterAreaEntity): BitmapDescriptor {
        var icon = bitmapCache.getBitmap(CacheKeys.drinkAreaKey(entity))

        icon = icon ?: run {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.view_water_city_map_mark, null)
            view.findViewById<TextView>(R.id.marker_title).let {
                it.text = entity.TDS.toInt().toString()
                it.background = ContextCompat.getDrawable(this, QualityResources.instance.layerIconByValue(entity.TDS.toInt()))
            }
            BitmapDescriptorFactory.fromView(view).apply {
                bitmapCache.putBitmap(CacheKeys.drinkAreaKey(entity), this)
            }
        }

        return icon
    }

    /**
     * Drinking-area coordinates are already doubles, so no parsing is needed.
     */
    fun showDrinkAreaMarker(model: DrinkWaterAreaEntity) {
        val icon = createDrinkAreaIcon(model)
        val latLng = LatLng(model.latitude, model.longitude)
        val marker = createMarker(latLng,  icon)
        marker.setObject(model)
        markers.add(marker)
    }

    /**
     * Cached under CacheKeys.drinkCityKey. The label puts the district over the truncated TDS
     * value.
     */
    private fun createDrinkCityIcon(entity: DrinkWaterCityEntity): BitmapDescriptor {
        var icon = bitmapCache.getBitmap(CacheKeys.drinkCityKey(entity))
        icon = icon ?: run {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.view_water_city_map_mark, null)
            view.findViewById<TextView>(R.id.marker_title).let {
                it.text = "${entity.district}\n${entity.TDS.toInt()}"
                it.background = ContextCompat.getDrawable(this, QualityResources.instance.layerIconByValue(entity.TDS.toInt()))
            }
            BitmapDescriptorFactory.fromView(view).apply {
                bitmapCache.putBitmap(CacheKeys.drinkCityKey(entity), this)
            }
        }

        return icon
    }

    fun showDrinkCityMarker(model: DrinkWaterCityEntity) {
        val icon = createDrinkCityIcon(model)
        val latLng = LatLng(model.latitude, model.longitude)
        val marker = createMarker(latLng,  icon)
        marker.setObject(model)
        markers.add(marker)
    }

    /**
     * Builds the temporary copy with the plain icon at the entity's already shifted coordinates.
     * It returns the marker so the click handler can hold it as selectedMarker.
     */
    fun addRiverMarker(model: WaterRiverEntity): Marker {
        val icon = getEmptyMarkerIcon()
        val latLng = LatLng(model.latitude.toDouble(), model.longitude.toDouble())
        val marker = createMarker(latLng, icon)
        marker.setObject(model)
        markers.add(marker)
        return marker
    }

    fun addQualityMarker(model: WaterQualityEntity): Marker {
        val icon =getEmptyMarkerIcon()
        val latLng = LatLng(model.latitude.toDouble(), model.longitude.toDouble())
        val marker = createMarker(latLng, icon)
        marker.setObject(model)
        markers.add(marker)
        return marker
    }

    /**
     * Every marker gets zIndex 1000, and the markerOptions field is replaced on each call.
     */
    private fun createMarker(latLng: LatLng, icon: BitmapDescriptor): Marker {
        synchronized(markers) {
            markerOptions = MarkerOptions()
            markerOptions.zIndex(1000f)
            markerOptions.position(latLng)
            markerOptions.icon(icon)
            return aMap.addMarker(markerOptions)
        }
    }
}
