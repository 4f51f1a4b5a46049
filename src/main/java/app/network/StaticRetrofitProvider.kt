/*
 * Builds the Retrofit instance for ServerConfig.apiUrl, which WaterQualityService uses to fetch
 * static JSON files. Apart from the base URL, its setup matches the other providers.
 */
package app.network

import com.pelralia.watermap352.config.ServerConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 基于 OkHttp 和 Retrofit
 */
open class StaticRetrofitProvider {

    val retrofit: Retrofit = createRetrofit()

    private fun createRetrofit(): Retrofit {
        val okHttpClientBuilder = OkHttpClient.Builder().apply {
            connectTimeout(ServerConfig.timeout, TimeUnit.SECONDS)
            addInterceptor(HeaderInterceptor())

            // BODY-level logging writes out whole payloads, so it is added only when debugMode is
            // set. Because it is added last, it sees the request after HeaderInterceptor has
            // handled it.
            if (ServerConfig.debugMode) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(loggingInterceptor)
            }
        }

        return Retrofit.Builder()
            .baseUrl(ServerConfig.apiUrl)
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

}
