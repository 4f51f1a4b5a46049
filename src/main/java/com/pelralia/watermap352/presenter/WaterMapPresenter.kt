/*
 * Drives a water-quality map screen by pairing a one-shot location request with five data loads
 * that all start in onCreate. bindContext builds and starts an AMap location client, and the first
 * successful fix that names a city centres the map and stops further updates. Four network calls
 * hand their lists straight to the view. The fifth load downloads a river archive into the cache
 * directory, then renames and unpacks it on a worker thread. Finally it posts the folder and JSON
 * file name back to the view on the main thread.
 */
package com.pelralia.watermap352.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.pelralia.watermap352.config.ServerConfig
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import com.pelralia.watermap352.bean.WaterQualityEntity
import com.pelralia.watermap352.cache.CacheDir
import com.pelralia.watermap352.contract.WaterMapContract
import com.pelralia.watermap352.display.ZipUtils
import com.pelralia.watermap352.util.DownloadUtils
import app.api.DomainWaterService
import app.api.WaterQualityService
import app.network.DomainResultObserver
import app.network.GenericResultObserver
import java.io.File

class WaterMapPresenter(private val view: WaterMapContract.View2): WaterMapContract.Presenter, AMapLocationListener {

    /**
     * Built once and reused across bindContext calls, even after stopLocation has cleared the
     * client.
     */
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Non-null from bindContext until onDestroy calls stopLocation, which sets it back to null.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Can be called more than once; only missing objects are built, but startLocation runs on
     * every call.
     */
    override fun bindContext(context: Context) {
        if (locationOption == null) {
            locationOption = AMapLocationClientOption()
            // Interval in milliseconds, so a fix is requested every 2 seconds until one with a
            // city arrives.
            locationOption?.interval = 2000
            locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        }
        if (locationClient == null) {
            locationClient = AMapLocationClient(context)
            locationClient?.setLocationListener(this)
            locationClient?.setLocationOption(locationOption)
        }
        locationClient?.startLocation()
    }

    /**
     * A null location, an error code other than LOCATION_SUCCESS or an empty city leaves updates
     * running, so a later fix can still succeed.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        amapLocation?.let {
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                if (!TextUtils.isEmpty(it.city)) {
                    // Stopping here makes the camera move at most once per started request rather
                    // than every 2 seconds.
                    locationClient!!.stopLocation()
                    view.moveCamera(it.latitude, it.longitude)
                }
            }
        }
    }

    /**
     * All five loads start together and finish in any order, because each one updates the view
     * only from its own callback.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Log.e("onCreate", "LifecycleOwner")
        loadWaterQualities()
        loadRiverQualities()
        downloadRiverData()
        loadAreas()
        loadCities()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopLocation()
    }

    /**
     * Clearing the client makes the next bindContext build a new client with the kept option.
     */
    private fun stopLocation() {
        locationClient?.let {
            it.stopLocation()
            it.onDestroy()
            locationClient = null
        }
    }

    fun loadWaterQualities() {
        // The city endpoint's result is passed to showRiverQuality, and failures call hideProgress
        // after the base observer's handling.
        WaterQualityService.instance.getCityWaterQuality(object: GenericResultObserver<List<WaterQualityEntity>>(){
            override fun onSuccess(t: List<WaterQualityEntity>) {
                view.showRiverQuality(t)
            }
            override fun onFailure(msg: String, code: Int, flag: Boolean) {
                super.onFailure(msg, code, flag)
                view.hideProgress()
            }
        })
    }

    fun loadRiverQualities() {
        // The province endpoint's result is passed to showCityQuality, and a failure shows the
        // error state.
        WaterQualityService.instance.getProvinceWaterQuality(object: GenericResultObserver<List<WaterQualityEntity>>() {
            override fun onSuccess(t: List<WaterQualityEntity>) {
                view.showCityQuality(t)
            }
            override fun onFailure(msg: String, code: Int, flag: Boolean) {
                super.onFailure(msg, code, flag)
                view.showError()
            }
        })
    }

    /**
     * Clears all three cached files so an earlier run's archive or JSON is not shown if this
     * download fails. The new archive first lands under the temporary name.
     */
    fun downloadRiverData() {
        val cacheDir = CacheDir.cacheDir
        val riverTempZipFile = File(cacheDir, "riverTemp.zip")
        val riverZipFile = File(cacheDir, "river.zip")
        val riverJsonFile = File(cacheDir, "river.json")

        if (riverTempZipFile.exists()) {
            riverTempZipFile.delete()
        }
        if (riverZipFile.exists()) {
            riverZipFile.delete()
        }
        if (riverJsonFile.exists()) {
            riverJsonFile.delete()
        }
        // The callback carries the final archive and JSON names, because the downloader only knows
        // the temporary name.
        DownloadUtils.instance.download(ServerConfig.riverDataUrl, cacheDir.absolutePath,"riverTemp.zip", DownloadCallback("river.zip", "river.json"))
    }

    fun loadAreas() {
        // Both domain loads hide the progress indicator on failure after the base observer runs.
        DomainWaterService.instance.getDistrictWaterQuality(object: DomainResultObserver<List<DrinkWaterAreaEntity>>(){
            override fun onSuccess(t: List<DrinkWaterAreaEntity>) {
                view.showDrinkAreas(t)
            }
            override fun onFailure(msg: String, code: Int) {
                super.onFailure(msg, code)
                view.hideProgress()
            }
        })
    }

    fun loadCities() {
        DomainWaterService.instance.getCityWaterQuality(object: DomainResultObserver<List<DrinkWaterCityEntity>>(){
            override fun onSuccess(t: List<DrinkWaterCityEntity>) {
                view.showDrinkCities(t)
            }
            override fun onFailure(msg: String, code: Int) {
                super.onFailure(msg, code)
                view.hideProgress()
            }
        })
    }

    /**
     * Holds the names used after a download, and reaches the presenter's view through the
     * inner-class link.
     */
    private inner class DownloadCallback : DownloadUtils.DownloadListener {
        private val zipName: String
        private val jsonName: String
        constructor(zipName: String, jsonName: String) {
            this.zipName = zipName
            this.jsonName = jsonName
        }

        /**
         * A failed download clears the map markers.
         */
        override fun onError(msg: String?) {
            view.clearMarkers()
        }

        override fun onProgress(progress: Int) {

        }

        override fun onStart() {

        }

        /**
         * File renaming and unzipping are moved off the calling thread onto a new thread.
         */
        override fun onSuccess(parent_path: String, file_name: String) {
            val job = FileRenameTask(parent_path, file_name)
            Thread(job).start()
        }

        // Renames the downloaded archive, unpacks it and notifies the view on the main thread.
        private inner class FileRenameTask : Runnable {
            private val parentPath: String
            private val fileName: String
            constructor(parentPath: String, fileName: String) {
                this.parentPath = parentPath
                this.fileName = fileName
            }

            /**
             * Order matters: the archive is renamed to zipName, unpacked into the same folder, and
             * only then is the view told.
             */
            override fun run() {
                val riverTempDataFile = File(parentPath, fileName)
                val riverDataFile = File(parentPath, zipName)
                riverTempDataFile.renameTo(riverDataFile)

                ZipUtils.unzip(riverDataFile, parentPath)
                // The view may only be touched on the main thread, so the refresh is posted to the
                // main looper.
                val mainHandler = Handler(Looper.getMainLooper())
                val viewRefreshTask = ViewRefreshTask()
                mainHandler.post(viewRefreshTask)
            }

            /**
             * Reads parentPath from the enclosing task and jsonName from the callback, so the view
             * gets the folder and "river.json".
             */
            inner class ViewRefreshTask : Runnable {
                override fun run() {
                    view.showRiverData(parentPath, jsonName)
                }
            }
        }

    }
}
