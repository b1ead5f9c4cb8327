/*
 * Adds no state; its only data is the inherited msg, initially empty.
 */
package com.lanlelio.android.mvp.evnetbus

class CheckPayPwdEvent : BaseEvent()
