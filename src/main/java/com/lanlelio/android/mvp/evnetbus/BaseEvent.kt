/*
 * Open base type with a mutable msg string that defaults to empty.
 */
package com.lanlelio.android.mvp.evnetbus

open class BaseEvent(var msg: String = "")
