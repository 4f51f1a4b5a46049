/*
 * Two GET calls to one path that differ only in the fixed type query written into the path,
 * district or city. Both responses come wrapped in DomainBaseResult.
 */
package app.api

import com.pelralia.watermap352.base.DomainBaseResult
import com.pelralia.watermap352.bean.DrinkWaterAreaEntity
import com.pelralia.watermap352.bean.DrinkWaterCityEntity
import io.reactivex.Observable
import retrofit2.http.GET

interface DomainApi {

    @GET("third/water/quality?type=district")
    fun getDistrictWaterQuality(): Observable<DomainBaseResult<List<DrinkWaterAreaEntity>>>

    @GET("third/water/quality?type=city")
    fun getCityWaterQuality(): Observable<DomainBaseResult<List<DrinkWaterCityEntity>>>
}
