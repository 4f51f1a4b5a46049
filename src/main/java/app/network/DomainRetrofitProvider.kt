/*
 * Uses the same client setup as the air provider but targets ServerConfig.secureUrl: a connect
 * timeout from ServerConfig, the pass-through header interceptor, body logging only in debug mode,
 * and Gson and RxJava2 adapters.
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
 * Domain 接口的 Retrofit 提供者
 */
open class DomainRetrofitProvider {

    /**
     * Built eagerly during construction, so DomainWaterService can create its API proxy in a
     * property initializer, and ServerConfig is read only once.
     */
    val retrofit: Retrofit = createRetrofit()

    private fun createRetrofit(): Retrofit {
        val okHttpClientBuilder = OkHttpClient.Builder().apply {
            connectTimeout(ServerConfig.timeout, TimeUnit.SECONDS)
            addInterceptor(HeaderInterceptor())

            if (ServerConfig.debugMode) {
                val loggingInterceptor = HttpLoggingInterceptor()
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
                addInterceptor(loggingInterceptor)
            }
        }

        return Retrofit.Builder()
            .baseUrl(ServerConfig.secureUrl)
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

}
