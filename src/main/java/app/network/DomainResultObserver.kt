/*
 * Unwraps DomainBaseResult envelopes: a successful one hands its data to onSuccess, and a failed
 * one passes its message and code to onFailure.
 */
package app.network

import com.pelralia.watermap352.base.DomainBaseResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 基础结果观察者
 */
abstract class DomainResultObserver<T> : Observer<DomainBaseResult<T>> {

    override fun onComplete() {
        // 请求完成
    }

    override fun onSubscribe(d: Disposable) {
        // 订阅开始
    }

    override fun onNext(t: DomainBaseResult<T>) {
        if (t.isResultSuccess) {
            // Precondition: a successful envelope has non-null data, because !! throws otherwise.
            onSuccess(t.data!!)
        } else {
            onFailure(t.message, t.code)
        }
    }

    override fun onError(t: Throwable) {
        // 网络错误或其他异常
        val message = "网络异常"
        onFailure(message, 404)
    }

    protected abstract fun onSuccess(data: T)

    open fun onFailure(msg: String, code: Int) {
    }
}
