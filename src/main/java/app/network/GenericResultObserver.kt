/*
 * Observer for responses that have no result envelope: every emitted value goes straight to
 * onSuccess, and any error goes to onFailure with code 404 and type false.
 */
package app.network

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class GenericResultObserver<T : Any> : Observer<T> {

    override fun onComplete() {
        // 请求完成
    }

    override fun onSubscribe(d: Disposable) {
        // 订阅开始
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(t: Throwable) {
        // 网络错误或其他异常
        val message = "网络问题"
        onFailure(message, 404, false)
    }

    protected abstract fun onSuccess(data: T)

    open fun onFailure(msg: String, code: Int, type: Boolean) {
    }
}
