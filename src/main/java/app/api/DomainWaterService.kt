/*
 * Singleton client for DomainApi over ServerConfig.secureUrl. Each call runs on the io scheduler
 * and reports on the main thread through a DomainResultObserver, which unwraps the
 * DomainBaseResult.
 */
package app.api

import app.network.DomainResultObserver
import app.network.DomainRetrofitProvider
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DomainWaterService private constructor() : DomainRetrofitProvider() {

    private val api: DomainApi = retrofit.create(DomainApi::class.java)

    /**
     * The district and city queries use the same scheduling; only the element type of the list
     * differs.
     */
    fun getDistrictWaterQuality(subscriber: DomainResultObserver<List<DrinkWaterAreaEntity>>) {
        api.getDistrictWaterQuality()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    fun getCityWaterQuality(subscriber: DomainResultObserver<List<DrinkWaterCityEntity>>) {
        api.getCityWaterQuality()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    private object DomainServiceHolder {
        val service = DomainWaterService()
    }

    /**
     * instance resolves the holder's service lazily, so the constructor runs once, on first
     * access.
     */
    companion object {
        val instance by lazy { DomainServiceHolder.service }
    }
}
