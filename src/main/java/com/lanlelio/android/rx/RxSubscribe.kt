/*
 * Adapts an RxJava Observer to two hooks: each onNext value goes to call, and onError runs error,
 * then logs the throwable with a flag for main-thread delivery.
 */
package com.lanlelio.android.rx

import android.os.Looper
import android.util.Log

import com.lanlelio.android.common.exception.SubscribeException

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * describe: 处理rxjava返回结果的observer可以根据自己的业务进行重新封装
 */
abstract class RxSubscribe<T> : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        try {
            call(t)
        } catch (e: Exception) {
            // Only Exception is caught; the wrapped failure reaches error the same way an upstream
            // error does.
            onError(SubscribeException(e))
        }

    }

    override fun onError(e: Throwable) {
        error(e)
        Log.e("error", "isUiThread:" + (Looper.getMainLooper() == Looper.myLooper()) + e.toString())
    }

    abstract fun call(result: T)

    abstract fun error(e: Throwable)


}
