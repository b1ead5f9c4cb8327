/*
 * Wraps another throwable as its cause, giving subscriber errors their own category, 1006, in
 * ExceptionHandle.
 */
package com.lanlelio.android.common.exception

class SubscribeException(throwable: Throwable) : Exception(throwable) {
}
