package com.lanlelio.android.rx

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Shared executors for Rx work that should not use the io or computation pools.
 */
object ExecutorManager {

    /** One background thread, so work scheduled on it runs in order. */
    @JvmField
    val eventExecutor: Executor = Executors.newSingleThreadExecutor()
}
