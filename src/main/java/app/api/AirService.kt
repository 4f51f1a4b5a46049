/*
 * Wraps AirApi as a process-wide singleton. Each method starts the request on the io scheduler and
 * delivers results on the Android main thread to the given AirResultObserver, which unwraps the
 * AirBaseResult. The methods return nothing, so every outcome arrives only through the observer's
 * callbacks.
 */
package app.api

import app.network.AirRetrofitProvider
import app.network.AirResultObserver
import com.pelralia.watermap352.bean.CityAqiEntity
import com.pelralia.watermap352.bean.CityDetailEntity
import com.pelralia.watermap352.bean.HotCityEntity
import com.pelralia.watermap352.bean.OperateCityEntity
import com.pelralia.watermap352.bean.UserCityEntity
import com.pelralia.watermap352.ui.air.model.CountryAirDistributeData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * AirService.kt - 空气质量模块服务层
 */
class AirService private constructor() : AirRetrofitProvider() {

    /**
     * retrofit has already been built by the base constructor when this initializer runs.
     */
    private val api: AirApi = retrofit.create(AirApi::class.java)

    fun updateUserCity(userId: String, cityName: String, operation: Int, subscriber: AirResultObserver<OperateCityEntity>) {
        // subscribeOn(io) puts the network call on a background thread, and observeOn(mainThread)
        // moves onNext and onError to the main thread, so observer callbacks may touch the UI.
        // Every other method follows the same pattern.
        api.updateUserCity(userId, cityName, operation)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getCityDetail(cityName: String, subscriber: AirResultObserver<CityDetailEntity>) {
        api.getCityDetail(cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun searchHotCities(keyword: String, subscriber: AirResultObserver<List<HotCityEntity>>) {
        api.searchHotCities(keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getUserCities(userId: String, subscriber: AirResultObserver<List<UserCityEntity>>) {
        api.getUserCities(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getCityAqi(cityName: String, subscriber: AirResultObserver<CityAqiEntity>) {
        api.getCityAqi(cityName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getHotCities(subscriber: AirResultObserver<List<HotCityEntity>>) {
        api.getHotCities()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getCountryAirDistribution(subscriber: AirResultObserver<List<CountryAirDistributeData>>) {
        api.getCountryAirDistribution()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * The holder object is initialized only on first access, and it creates the single instance
     * through the private constructor.
     */
    private object AirServiceHolder {
        val service = AirService()
    }

    companion object {
        /**
         * lazy adds synchronized first-access initialization on top of the holder, so instance
         * always returns the same AirService.
         */
        val instance by lazy { AirServiceHolder.service }
    }
}
