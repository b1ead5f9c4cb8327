/*
 * Shows a progress dialog while the upstream runs and hides it on completion, error or disposal;
 * cancelling the dialog completes the stream early.
 */
package com.lanlelio.android.rx.transformer

import android.app.Activity
import android.app.ProgressDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * 过渡等待器
 *
 */
class ProgressTransformer<T>(activity: Activity) : ObservableTransformer<T, T> {
    private var progressDialog: ProgressDialog? = null
    /**
     * Cancelling the dialog emits true here; as a publish subject, it only reaches streams that
     * are already subscribed.
     */
    private val subject: Subject<Boolean> = PublishSubject.create()

    init {
      progressDialog =  ProgressDialog(activity).apply{
            setMessage("请求中...")
            setCanceledOnTouchOutside(false)
            setOnCancelListener({
               subject.onNext(true)
            })
            setCanceledOnTouchOutside(false)
        }
    }


    /**
     * takeUntil on the first true turns a cancel into normal completion, which then dismisses the
     * dialog.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
                .takeUntil(subject.filter({ it -> it }).take(1))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe({
                    show()
                })
                .doOnComplete {dismiss() }
                .doOnError{dismiss()}
                .doOnDispose{dismiss()}
    }


    private fun show() {

        progressDialog?.show()
    }

    /**
     * Nulls the field, so one instance shows its dialog only once; after this, show and dismiss do
     * nothing.
     */
    fun dismiss() {
        progressDialog?.dismiss()
        progressDialog =null
    }

}
