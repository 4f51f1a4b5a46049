/*
 * Declares the message endpoints. getMessageList fetches pushed messages with GET query
 * parameters, and deleteMessage sends a deletion as a form-encoded POST. Both emit a single result
 * through an Observable.
 */
package com.pelralia.threefivetwoaircleaner.network.http.msg.service;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.msg.model.PushMsg;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MsgApi {

    @POST("api2/share/deleteMessage")
    @FormUrlEncoded
    Observable<HttpResult> deleteMessage(@FieldMap(encoded = true) Map<String, Object> params);

    @GET("api2/share/getMessageList")
    Observable<PushMsg> getMessageList(@QueryMap(encoded = true) Map<String, Object> params);
}
