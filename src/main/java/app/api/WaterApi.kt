/*
 * Fetches two static JSON files as plain lists with no result wrapper, which is why callers use
 * GenericResultObserver.
 */
package app.api

import com.pelralia.watermap352.bean.WaterQualityEntity
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * WaterApi.kt - 水质模块 API 接口（静态JSON资源）
 */
interface WaterApi {

    @GET("data/city.json")
    fun getCityWaterQuality(): Observable<List<WaterQualityEntity>>

    @GET("data/province.json")
    fun getProvinceWaterQuality(): Observable<List<WaterQualityEntity>>
}
