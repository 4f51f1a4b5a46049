/*
 * Declares one Retrofit GET call that fetches system links; query values are sent as given, so
 * callers must encode them.
 */
package com.pelralia.threefivetwoaircleaner.network.http.setting;

import com.pelralia.threefivetwoaircleaner.network.http.tool.model.GetSystemLinkResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SettingApi {

    /**
     * 获取URL
     */
    @GET("api2/setting/systemLink")
    Observable<GetSystemLinkResult> getSystemLink(@QueryMap(encoded = true) Map<String, Object> paramsMap);

}
