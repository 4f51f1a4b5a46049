/*
 * Adapts an RxJava Observer of AirBaseResult so that callers only implement onSuccess and, if they
 * want, onFailure. Both failed results and transport errors are routed to onFailure.
 */
package app.network

import com.pelralia.watermap352.base.AirBaseResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 基础结果观察者
 */
abstract class AirResultObserver<T> : Observer<AirBaseResult<T>> {

    override fun onComplete() {
        // 请求完成
    }

    override fun onSubscribe(d: Disposable) {
        // 订阅开始
    }

    override fun onNext(t: AirBaseResult<T>) {
        if (t.isResultSuccess) {
            onSuccess(t.data!!)
        } else {
            onFailure(t.message, t.code)
        }
    }

    override fun onError(t: Throwable) {
        // 网络错误或其他异常
        val message = "网络异常"
        // Every throwable is reported as code 404 with one fixed message.
        onFailure(message, 404)
    }

    protected abstract fun onSuccess(data: T)

    open fun onFailure(msg: String, code: Int) {
    }
}
