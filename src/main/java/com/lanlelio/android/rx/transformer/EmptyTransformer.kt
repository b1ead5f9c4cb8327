/*
 * Returns the upstream observable unchanged, where a transformer is required but no extra
 * behaviour is wanted.
 */
package com.lanlelio.android.rx.transformer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 * 无效过滤器
 *
 */
class EmptyTransformer<T>() : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
    }

}
