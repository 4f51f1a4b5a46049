/*
 * Builds Retrofit service proxies that share one configuration: RxJava2 call adapters, the
 * checking Gson converter, and an OkHttp client with connection retry and a logging interceptor.
 * The static block runs once, when the class loads. createService then derives a client and a
 * Retrofit instance on each call, pointed at a fixed base URL.
 */
package com.pelralia.threefivetwoaircleaner.network.http.converter;

import com.pelralia.threefivetwoaircleaner.util.RunSetting;
import android.content.Context;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private static final Retrofit.Builder retrofitBuilder;
    private static final OkHttpClient httpClient;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory2.create());

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Lets OkHttp retry a request after a connection failure without the caller seeing it.
        httpClientBuilder.retryOnConnectionFailure(true);
        // Logs each request and response, then rebuilds the consumed response body
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Log.e("HttpLog","request:"+chain.request().toString());
                long t1 = System.nanoTime();
                Response response = chain.proceed(chain.request());
                long t2 = System.nanoTime();
                // Elapsed time is nanoseconds divided by 1e6; for example, 12,345,678 ns logs as
                // 12.3ms.
                Log.e("HttpLog", String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));
                MediaType mediaType = response.body().contentType();
                String content = response.body().string();
                Log.e("HttpLog", "response body:" + content);
                Response.Builder builder = response.newBuilder();
                // Reuses the original media type, so the converter can still find the response
                // charset.
                builder.body(ResponseBody.create(mediaType, content));
                return builder.build();
            }
        });
        httpClient = httpClientBuilder.build();
    }

    public static <S> S createService(Context context,Class<S> serviceClass) {
        OkHttpClient client = httpClient
                .newBuilder()
                .build();
        // The shared Retrofit.Builder is reconfigured on every call, so all services use the same
        // base URL and the most recently built client.
        Retrofit retrofit =  retrofitBuilder.baseUrl(RunSetting.url("https://air-service.example")).client(client).build();
        return retrofit.create(serviceClass);
    }
}
