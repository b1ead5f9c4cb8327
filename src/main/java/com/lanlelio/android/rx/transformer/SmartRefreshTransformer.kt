/*
 * Moves results to the Android main thread and, when the stream completes or fails, stops the
 * refresh and load-more animations of the given layout.
 */
package com.lanlelio.android.rx.transformer

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 刷新加载器
 *
 */
class SmartRefreshTransformer<T>(smartRefresh: SmartRefreshLayout?) : ObservableTransformer<T, T> {


    private var smartRefresh: SmartRefreshLayout? = smartRefresh

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnError { t -> refreshComplete() }
                .doOnComplete { refreshComplete() }


    }


    /**
     * Finishes both with no delay, then drops the layout so later calls do nothing; disposal alone
     * never calls this.
     */
    private fun refreshComplete() {
        smartRefresh?.finishRefresh(0)
        smartRefresh?.finishLoadmore(0)
        smartRefresh = null
    }
}
