/*
 * Singleton wrapper over WaterApi on the StaticRetrofitProvider base URL. Requests run on the io
 * scheduler, and the parsed lists reach the GenericResultObserver on the Android main thread.
 */
package app.api

import app.network.GenericResultObserver
import app.network.StaticRetrofitProvider
import com.pelralia.watermap352.bean.WaterQualityEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WaterQualityService private constructor() : StaticRetrofitProvider() {

    /**
     * Created after the base constructor has built retrofit.
     */
    private val api: WaterApi = retrofit.create(WaterApi::class.java)

    fun getCityWaterQuality(subscriber: GenericResultObserver<List<WaterQualityEntity>>) {
        api.getCityWaterQuality()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getProvinceWaterQuality(subscriber: GenericResultObserver<List<WaterQualityEntity>>) {
        api.getProvinceWaterQuality()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    /**
     * The holder together with lazy gives a single instance, built the first time instance is
     * used.
     */
    private object WaterServiceHolder {
        val service = WaterQualityService()
    }

    companion object {
        val instance by lazy { WaterServiceHolder.service }
    }
}
