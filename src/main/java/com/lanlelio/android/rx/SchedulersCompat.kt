/*
 * Builds reusable ObservableTransformers that run upstream work on a chosen scheduler and deliver
 * results on the Android main thread. The constructor is private, so only the companion functions
 * are reachable from outside the class. commonTransformerA also unwraps BaseResponseBean through
 * ServerResultFunction, so a failing server code becomes an error, and hands errors on through
 * HttpThrowableFunction.
 */
package com.lanlelio.android.rx

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.rx.function.HttpThrowableFunction
import com.lanlelio.android.rx.function.ServerResultFunction

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulersCompat private constructor() {
    fun <T> applyNewSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer{ upstream -> upstream.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())}
    }

    fun <T> applyTrampolineSchedulers(): ObservableTransformer<T, T> {
        // Trampoline subscribes on the calling thread, queued after any work it is already running
        // there; only delivery moves to the main thread.
        return ObservableTransformer{ upstream -> upstream.subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread())}
    }

    fun <T> applyExecutorSchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer{ upstream -> upstream.subscribeOn(Schedulers.from(ExecutorManager.eventExecutor)).observeOn(AndroidSchedulers.mainThread())}
    }
    companion object {
        fun <T> applyComputationSchedulers(): ObservableTransformer<T, T> {
            return ObservableTransformer{ upstream -> upstream.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())}
        }

         fun <T> applyIoSchedulers(): ObservableTransformer<T, T> {
            return ObservableTransformer{ upstream->upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())}
        }
        /**
         * @ServerResultFunction 出来BaseResponseBean<T>，得到响应实体类
         * @HttpThrowableFunction 捕获异常
         *
         */
        @JvmStatic
        fun <T> commonTransformerA(): ObservableTransformer<BaseResponseBean<T>, T>
        {
            // subscribeOn affects the source wherever it sits, so the request runs on io;
            // observeOn comes before map, so ServerResultFunction and the error handler run on the
            // main thread.
            return   ObservableTransformer{ upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .map(
                            ServerResultFunction<T>()
                    )
                    .onErrorResumeNext(HttpThrowableFunction<T>())
            }
        }
    }


}
