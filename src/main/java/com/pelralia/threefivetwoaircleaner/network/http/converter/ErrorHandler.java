/*
 * Maps a failed network call to user feedback. A missing network or a timeout shows a toast. An
 * ApiException whose message is the not-logged-in text sends a local re-login broadcast, and any
 * other non-empty server message is shown as a toast. Retrofit HttpExceptions and all other
 * throwables produce no output.
 */
package com.pelralia.threefivetwoaircleaner.network.http.converter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.util.ToastUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorHandler {

    public static void handle(Context context, Throwable e) {
        if(e instanceof HttpException){//retrofit失败返回
        } else if (e instanceof UnknownHostException) {//手机没网络等原因
            new ToastUtils(context, "无可用网络");
        }else if(e instanceof SocketTimeoutException){
            new ToastUtils(context, "网络请求超时");
        }else if(e instanceof ApiException){//服务器返回错误
            // The message must match the server's text exactly; any other wording falls through to
            // the toast branch below.
            if("用户未登录".equals(e.getMessage())){
                Intent intentLoginAgain = new Intent("com.pelralia.air352.login.again");
                LocalBroadcastManager.getInstance(Air352App.getContext()).sendBroadcast(intentLoginAgain);

            }else if("验证签名失败".equals(e.getMessage())){

            }
            else if(!TextUtils.isEmpty(e.getMessage())){
                new ToastUtils(context, e.getMessage());
            }
        }else if (e != null){
            String errorMsg = e.getMessage();
            if (!TextUtils.isEmpty(errorMsg)){
            }
        }
    }
}
