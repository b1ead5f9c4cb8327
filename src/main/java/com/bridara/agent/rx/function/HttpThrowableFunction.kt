/*
 * Maps any throwable to an Observable that only signals that same error downstream.
 */
package com.bridara.agent.rx.function

import io.reactivex.Observable
import io.reactivex.functions.Function

class HttpThrowableFunction<R> : Function<Throwable, Observable<R>> {
    override fun apply(t: Throwable): Observable<R> {
        return Observable.error(t)
    }
}
