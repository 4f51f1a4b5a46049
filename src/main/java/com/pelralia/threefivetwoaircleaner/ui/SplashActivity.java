/*
 * Splash screen that waits 1.5 seconds and then routes the user. A stored token that the server
 * accepts leads to MainActivity; otherwise the user goes to PasswordLoginActivity. The token check
 * is an asynchronous OkHttp POST carrying the token and an MD5 sign. Every failure path, whether a
 * network error, an HTTP error status, unparsable JSON or a rejected token, ends in onLoginFailed.
 * The back button is ignored during the wait.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import android.content.Intent;
import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.codec.sign.MD5Utils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.TokenResult;
import com.pelralia.threefivetwoaircleaner.store.SpStore;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.login.PasswordLoginActivity;
import com.trello.rxlifecycle3.android.ActivityEvent;

import com.google.gson.Gson;

import com.google.gson.JsonParseException;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent starts this activity in a task that already has other
        // activities below it, it finishes at once. That leaves the activities already in the task
        // on screen instead of restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_splash);
        // The timer runs on the io scheduler and its result is delivered on the main thread.
        // bindUntilEvent(DESTROY) drops it if the activity is destroyed within the 1.5 seconds, so
        // no navigation starts from a dead screen.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(aLong -> {
            String token = SpStore.get().getToken();
            // A null or empty token skips the network call and goes straight to login.
            if (!StringUtils.isEmpty(token)) {
                verifyToken(token);
            } else {
                startPasswordLogin();
            }
        });
    }


    //验证TOken服务器

    private void verifyToken(final String token) {
        // 1.获取okhttp实例
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after 5 seconds. A timeout arrives in onFailure,
        // and from there goes to the login screen.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        // 2.创建Request
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);

        FormBody.Builder fbuider = new FormBody.Builder();
        fbuider.add("token", token);
        fbuider.add("sign", MD5Utils.getMD5(params));
        FormBody body = fbuider.build();
        Request.Builder builder1 = new Request.Builder();
        builder1.url(RunSetting.url("https://aircleaner.example/api2/verifyToken"));
        builder1.post(body);
        Request request = builder1.build();

        // 3.创建Call
        Call call = okHttpClient.newCall(request);

        // 4.执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onLoginFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // A non-2xx status goes to onLoginFailed without reading the body.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. Its JSON becomes a TokenResult, and
                        // isSuccess alone decides between the main screen and the login screen.
                        TokenResult tokenResult = new Gson().fromJson(responseBody.string(), TokenResult.class);
                        if (tokenResult != null && tokenResult.isSuccess()) {
                            startMainActivity();
                        } else {
                            onLoginFailed();
                        }
                    } catch (JsonParseException | IOException e) {
                        onLoginFailed();
                    }
                } else {
                    response.close();
                    onLoginFailed();
                }
            }
        });
    }

    /**
     * Logs the failure and opens the password login screen. startPasswordLogin has already called
     * finish on this screen.
     */
    public void onLoginFailed() {
        Logger.log("SplashActivity", "onLoginFailed: ");
        startPasswordLogin();
        finish();
    }

    /**
     * finish removes the splash screen, so pressing back from the login screen does not return
     * here.
     */
    private void startPasswordLogin() {
        Intent intent = new Intent(this, PasswordLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so the back button does nothing while the splash screen waits.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public String getPageName() {
        return null;
    }

}
