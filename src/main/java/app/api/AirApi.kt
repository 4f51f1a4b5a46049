/*
 * Declares the air-quality endpoints relative to the Retrofit base URL. Each returns an Observable
 * of an AirBaseResult wrapper so that AirResultObserver can unwrap it.
 */
package app.api

import com.pelralia.watermap352.base.AirBaseResult
import com.pelralia.watermap352.bean.CityAqiEntity
import com.pelralia.watermap352.bean.CityDetailEntity
import com.pelralia.watermap352.bean.HotCityEntity
import com.pelralia.watermap352.bean.OperateCityEntity
import com.pelralia.watermap352.bean.UserCityEntity
import com.pelralia.watermap352.ui.air.model.CountryAirDistributeData
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * AirApi.kt - 空气质量模块 API 接口
 */
interface AirApi {

    @GET("air/distribution/all.html")
    fun getCountryAirDistribution(): Observable<AirBaseResult<List<CountryAirDistributeData>>>

    @GET("air/userCity.html")
    fun getUserCities(
        @Query("user_id") userId: String
    ): Observable<AirBaseResult<List<UserCityEntity>>>

    /**
     * FormUrlEncoded is required for the Field parameters; user_id, city_name and operation are
     * sent as a form body.
     */
    @FormUrlEncoded
    @POST("air/userUpdate.html")
    fun updateUserCity(
        @Field("user_id") userId: String,
        @Field("city_name") cityName: String,
        @Field("operation") operation: Int
    ): Observable<AirBaseResult<OperateCityEntity>>

    @GET("air/citys.html")
    fun getHotCities(): Observable<AirBaseResult<List<HotCityEntity>>>

    /**
     * Uses the same path as getHotCities but adds a keyword query parameter.
     */
    @GET("air/citys.html")
    fun searchHotCities(
        @Query("keyword") name: String
    ): Observable<AirBaseResult<List<HotCityEntity>>>

    /**
     * Both cityAqi and firstPage take only the city name as city_name, but their response types
     * differ: CityAqiEntity versus CityDetailEntity.
     */
    @GET("air/cityAqi.html")
    fun getCityAqi(
        @Query("city_name") cityName: String
    ): Observable<AirBaseResult<CityAqiEntity>>

    @GET("air/firstPage.html")
    fun getCityDetail(
        @Query("city_name") cityName: String
    ): Observable<AirBaseResult<CityDetailEntity>>
}
