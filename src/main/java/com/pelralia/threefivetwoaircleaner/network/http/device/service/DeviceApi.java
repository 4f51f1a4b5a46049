/*
 * Declares the device and sharing endpoints as Retrofit methods. Every call is a form-encoded POST
 * whose fields come from the caller's map, and each returns an RxJava Observable that emits one
 * parsed result. Because responses pass through GsonResponseBodyConverter, a reply whose
 * HttpResult reports failure arrives as an ApiException error instead of a value. Paths are
 * relative and resolve against the base URL set in RetrofitClient.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.service;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetLinkageDevicesResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetSharesResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceApi {

    @POST("api2/device/getDeviceList")
    @FormUrlEncoded
    Observable<GetDevicesResult> getDeviceList(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/device/getMcuVersion")
    @FormUrlEncoded
    Observable<GetMcuVersionResult> getMcuVersion(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/device/deleteDevice")
    @FormUrlEncoded
    Observable<HttpResult> deleteDevice(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/share/deleteShare")
    @FormUrlEncoded
    Observable<HttpResult> deleteShare(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/device/getLinkList")
    @FormUrlEncoded
    Observable<GetLinkageDevicesResult> getLinkList(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/share/checkUser")
    @FormUrlEncoded
    Observable<HttpResult> checkUser(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/share/sendShareMessage")
    @FormUrlEncoded
    Observable<HttpResult> sendShareMessage(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/share/getShareList")
    @FormUrlEncoded
    Observable<GetSharesResult> getShareList(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/device/setParam")
    @FormUrlEncoded
    Observable<HttpResult> setParam(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/device/editDevice")
    @FormUrlEncoded
    Observable<HttpResult> editDevice(@FieldMap(encoded = true) Map<String, Object> params);

    @POST("api2/share/acceptShare")
    @FormUrlEncoded
    Observable<HttpResult> acceptShare(@FieldMap(encoded = true) Map<String, Object> params);

}
