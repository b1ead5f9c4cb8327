package com.lanlelio.android.rx.transformer

import com.classic.common.MultipleStatusView
import com.lanlelio.android.common.exception.ExceptionHandle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 多状态加载器
 *
 * Shows the loading state when the request is subscribed, the content as soon as a result arrives
 * (before the subscriber sees it, so a subscriber may still switch to the empty state), and the
 * no-network state (network failures) or the error state (anything else) when it fails. A null
 * view makes it a pass-through.
 */
class MultipleStatusViewTransformer<T>(multipleStatusView: MultipleStatusView?) : ObservableTransformer<T, T> {

    private val multipleStatusView: MultipleStatusView? = multipleStatusView

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // observeOn comes first so that the status view is only touched on the main thread.
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { multipleStatusView?.showLoading() }
                .doOnNext { multipleStatusView?.showContent() }
                .doOnError { t ->
                    if (ExceptionHandle.isExceptionCode(t, 1004)) {
                        multipleStatusView?.showNoNetwork()
                    } else {
                        multipleStatusView?.showError()
                    }
                }
    }
}
