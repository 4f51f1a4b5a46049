/*
 * Declares the filter and app-version endpoints. Lookups use GET and send the map as URL query
 * parameters, while changes use form-encoded POST. In both cases encoded = true passes the map's
 * keys and values through without Retrofit escaping them. Results arrive as Observables and pass
 * through the same success check as every other response.
 */
package com.pelralia.threefivetwoaircleaner.network.http.filter.service;

import com.pelralia.threefivetwoaircleaner.network.http.base.AppResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.CheckFilterResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.FiltersSynchResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFilterCategoryListResult;
import com.pelralia.threefivetwoaircleaner.network.http.filter.model.GetFiltersResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FilterApi {

    @POST("api2/filter/check")
    @FormUrlEncoded
    Observable<CheckFilterResult> checkFilter(@FieldMap(encoded = true) Map<String, Object> params);

    @GET("api2/filter/checkMacAddress")
    Observable<FiltersSynchResult> checkMacAddress(@QueryMap(encoded = true) Map<String, Object> params);

    @GET("api2/filter/listFilterCategory")
    Observable<GetFilterCategoryListResult> listFilterCategory(@QueryMap(encoded = true) Map<String, Object> params);

    @POST("api2/getAppVersion")
    @FormUrlEncoded
    Observable<AppResult> getAppVersion(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/filter/add")
    @FormUrlEncoded
    Observable<HttpResult> addFilter(@FieldMap(encoded = true) Map<String, Object> params);

    @GET("api2/filter/list")
    Observable<GetFiltersResult> getFilters(@QueryMap(encoded = true) Map<String, Object> params);
}
