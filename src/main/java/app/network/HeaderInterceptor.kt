/*
 * Copies each outgoing request through newBuilder with no changes and passes it on down the chain.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求拦截器（重建请求后原样转发）
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .build()
        return chain.proceed(request)
    }
}
