/*
 * Declares the Retrofit endpoints for after-sales service and the points system. Fault reports can
 * be submitted, listed, tracked, completed, cancelled and evaluated, and feedback can be added.
 * For points, the user can sign in, be credited for sharing, and read their balance and the rules.
 * Queries use GET with a query map and return typed models. Actions use form-encoded POST and
 * return only the common HttpResult envelope.
 */
package com.pelralia.threefivetwoaircleaner.network.http.service;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetEvaluationResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetFaultRepairsRequest;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetRepairProgressResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetScoreInfoResult;
import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetScoreRuleResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Form fields are sent as already encoded, so callers pass percent-encoded values. Reporting a
 * fault is the one multipart call: the caller assembles the MultipartBody.Part list, text fields
 * and any files alike, and Retrofit sends those parts in the order given. A cancelled repair goes
 * through its own endpoint, separate from completion, and both take the same kind of form map.
 */
public interface ServiceApi {

    /**
     * 获取评价结果
     */
    @GET("api2/service/getEvaluateResult")
    Observable<GetEvaluationResult> getEvaluationResult(@QueryMap Map<String, Object> paramsMap);

    /**
     * 添加反馈
     */
    @FormUrlEncoded
    @POST("api2/service/addFeedBack")
    Observable<HttpResult> addFeedBack(@FieldMap(encoded = true) Map<String, Object> paramsMap);

    /**
     * 获取故障列表
     */
    @GET("api2/service/getFaultRepairList")
    Observable<GetFaultRepairsRequest> getFaultRepairList(@QueryMap Map<String, Object> paramsMap);

    /**
     * 完成维修
     */
    @FormUrlEncoded
    @POST("api2/service/completeFaultRepair")
    Observable<HttpResult> completeFaultRepair(@FieldMap(encoded = true) Map<String, Object> paramsMap);

    /**
     * 评价
     */
    @FormUrlEncoded
    @POST("api2/service/evaluateFaultRepair")
    Observable<HttpResult> evaluateFaultRepair(@FieldMap(encoded = true) Map<String, Object> paramsMap);

    /**
     * 上报故障
     */
    @Multipart
    @POST("api2/service/submitFaultRepair")
    Observable<HttpResult> submitFaultRepair(@Part List<MultipartBody.Part> parts);

    /**
     * 获取维修进程
     */
    @GET("api2/service/faultRepairProgress")
    Observable<GetRepairProgressResult> getRepairProgress(@QueryMap Map<String, Object> paramsMap);


    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api2/score/sign")
    Observable<HttpResult> signScore(@FieldMap(encoded = true) Map<String, Object> paramsMap);


    /**
     * 获取积分信息
     */
    @GET("api2/score/getScoreInfo")
    Observable<GetScoreInfoResult> getScoreInfo(@QueryMap Map<String, Object> paramsMap);

    /**
     * 分享加积分
     */
    @FormUrlEncoded
    @POST("api2/score/share")
    Observable<HttpResult> shareScore(@FieldMap(encoded = true) Map<String, Object> paramsMap);


    /**
     * 获取积分规则
     */
    @GET("api2/score/rule")
    Observable<GetScoreRuleResult> getScoreRule(@QueryMap Map<String, Object> paramsMap);

    /**
     * 取消维修
     */
    @FormUrlEncoded
    @POST("api2/service/cancelFaultRepair")
    Observable<HttpResult> cancelFaultRepair(@FieldMap(encoded = true) Map<String, Object> paramsMap);
}
