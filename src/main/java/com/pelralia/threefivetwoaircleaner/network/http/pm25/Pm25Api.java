/*
 * Declares the Retrofit endpoints for PM2.5 readings: the latest, hourly and daily outdoor values,
 * indoor hourly and daily values, a seven-day series and a ranking. Each method builds one HTTP
 * call from a caller-supplied parameter map and returns it wrapped in o, typed with its result
 * model. Read-only outdoor queries and the seven-day query use GET with the map sent as a query
 * string. Indoor and ranking queries use form-encoded POST bodies.
 */
package com.pelralia.threefivetwoaircleaner.network.http.pm25;

import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetInsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPm25RankResult;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetPresentOutsidePm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetRecentOutsideDaysPm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.GetRecentOutsideHoursPm25Result;
import com.pelralia.threefivetwoaircleaner.network.http.parameter.model.SevenDaysPmResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface Pm25Api {

    /**
     * 获取最新室外PM2.5
     */
    @GET("api2/pm2.5/outside/last")
    Observable<GetPresentOutsidePm25Result> getPresentOutsidePm25(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取室内PM2.5-按天
     */
    @FormUrlEncoded
    @POST("api2/pm2.5/day")
    Observable<GetInsidePm25Result> getInsidePm25Day(@FieldMap(encoded = true) Map<String, Object> paramsMap);

    /**
     * 获取最近室外PM2.5-按小时
     */
    @GET("api2/pm2.5/outside/hour")
    Observable<GetRecentOutsideHoursPm25Result> getRecentOutsideHoursPm25(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取最近七天的PM2.5
     */
    @GET("/api2/pm2.5/sevenDays")
    Observable<SevenDaysPmResult> getSevenDaysPm25(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取室内PM2.5-按小时
     */
    @FormUrlEncoded
    @POST("api2/pm2.5/hour")
    Observable<GetInsidePm25Result> getInsidePm25Hour(@FieldMap(encoded = true) Map<String, Object> paramsMap);

    /**
     * 获取最近室外PM2.5-按天
     */
    @GET("api2/pm2.5/outside/day")
    Observable<GetRecentOutsideDaysPm25Result> getRecentOutsideDaysPm25(@QueryMap Map<String, Object> paramsMap);

    /**
     * 获取PM2.5排名
     */
    @FormUrlEncoded
    @POST("api2/pm2.5/bar")
    Observable<GetPm25RankResult> getPm25Rank(@FieldMap(encoded = true) Map<String, Object> paramsMap);
}
