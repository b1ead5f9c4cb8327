/*
 * Delays each subscription to the upstream by two seconds, delivers results on the Android main
 * thread and prints any error's stack trace before passing the error on.
 */
package com.lanlelio.android.rx.transformer

import com.lanlelio.android.rx.SchedulersCompat
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 网络请求过滤器
 *
 */
class NetTransformer<T>() : ObservableTransformer<T, T> {
    override fun apply(observable: Observable<T>): ObservableSource<T> {
        observable.hide()
        val just = observable
                .flatMap({ t -> Observable.just(t) })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError{it.printStackTrace()}

        // 延迟 2 秒后在 IO 线程订阅请求
         val timer = Observable.timer(2, TimeUnit.SECONDS)
                .flatMap { just.compose(SchedulersCompat.applyIoSchedulers<T>()) }

        // The timer emits once, so every subscriber gets one subscription to that chain after its
        // own delay.
        return timer
    }
}
