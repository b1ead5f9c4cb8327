/*
 * Holds a read-only code string, empty by default, alongside the inherited msg.
 */
package com.lanlelio.android.mvp.evnetbus

class PayPalCallbackEvent(val code: String = "") : BaseEvent()
