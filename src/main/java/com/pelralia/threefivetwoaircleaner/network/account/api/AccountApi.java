/*
 * Retrofit declaration of the account endpoints: SMS, voice and mail verification codes, login by
 * SMS or password, password recovery and change, push login, user info lookup and update, and
 * email binding. Each form method posts every map entry as a form field. encoded = true tells
 * Retrofit the keys and values are already URL-encoded, so callers must encode them first. Paths
 * have no leading slash, so they resolve against the base URL's path.
 */
package com.pelralia.threefivetwoaircleaner.network.account.api;

import com.pelralia.threefivetwoaircleaner.network.http.account.model.FindPasswordResult;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.GetUserInfoResult;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.LoginBySmsResult;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.TokenResult;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Only uploadUserInfo is multipart: it posts each list element as one part, and its path
 * api2/user/updateUserInfo differs from its method name. The other methods use a typed result
 * class where the response carries data, and a bare HttpResult otherwise.
 */
public interface AccountApi {
    /**
     * 给客户端发送短信验证码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/sendVerifyCodeMessage")
    Observable<HttpResult> sendVerifyCode(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 给客户端发送语音验证码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/sendVoiceVerifyCodeMessage")
    Observable<HttpResult> sendVoiceVerifyCode(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 检查手机号码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/checkPhone")
    Observable<HttpResult> checkPhone(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 通过手机号码和验证码登录
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/loginBySms")
    Observable<LoginBySmsResult> loginBySms(@FieldMap(encoded = true) Map<String, Object> params);

    /**
     * 找回密码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/findPassword")
    Observable<FindPasswordResult> findPassword(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 通过帐号密码登录
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/loginByPwd")
    Observable<TokenResult> loginByPassword(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 给邮箱发送验证码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/sendVerifyCodeMail")
    Observable<HttpResult> sendVerifyCodeMail(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 修改密码
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/setPassword")
    Observable<HttpResult> setPassword(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 推送登录
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/loginPush")
    Observable<HttpResult> loginPush(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 获取用户信息
     * @param params 参数
     */
    @FormUrlEncoded
    @POST("api2/user/getUserInfo")
    Observable<GetUserInfoResult> getUserInfo(@FieldMap(encoded = true) Map<String, Object> params);
    /**
     * 绑定邮箱
     * @param params 参数
     **/
    @FormUrlEncoded
    @POST("api2/user/bindEmail")
    Observable<HttpResult> bindEmail(@FieldMap(encoded = true) Map<String, Object> params);


    /**
     * 更新用户信息
     *
     * @param params 表单各部分
     */
    @Multipart
    @POST("api2/user/updateUserInfo")
    Observable<HttpResult> uploadUserInfo(@Part List<MultipartBody.Part> params);
}
