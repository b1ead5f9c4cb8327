/*
 * Holds a single token string, empty by default, and inherits msg.
 */
package com.lanlelio.android.mvp.evnetbus

class ThirdCheckEvent(var token: String = "") : BaseEvent()
