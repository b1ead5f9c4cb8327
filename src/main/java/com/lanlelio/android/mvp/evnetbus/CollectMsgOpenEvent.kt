/*
 * Stores mMsg apart from the inherited msg, which this constructor leaves empty.
 */
package com.lanlelio.android.mvp.evnetbus

class CollectMsgOpenEvent(var mMsg: String = "") : BaseEvent()
