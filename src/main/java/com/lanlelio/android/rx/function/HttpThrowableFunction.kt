/*
 * Re-emits any throwable unchanged as an error Observable, so onErrorResumeNext passes the failure
 * downstream as is.
 */
package com.lanlelio.android.rx.function

import io.reactivex.Observable
import io.reactivex.functions.Function

class HttpThrowableFunction<R> : Function<Throwable, Observable<R>> {
    override fun apply(t: Throwable): Observable<R> {
        return Observable.error(t)
    }
}
