/*
 * Builds one Retrofit client per instance against ServerConfig.fileUrl, using Gson to convert
 * bodies and RxJava2 call adapters so API methods can return Observable. The client is built
 * eagerly in the property initializer, so the ServerConfig values are read once at construction
 * and later changes are not picked up.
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
 * AirRetrofitProvider.kt - 空气质量模块 Retrofit 提供者
 */
open class AirRetrofitProvider {

    /**
     * Set while the base constructor runs, so subclasses can call retrofit.create in their own
     * property initializers.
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
            .baseUrl(ServerConfig.fileUrl)
            .client(okHttpClientBuilder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
