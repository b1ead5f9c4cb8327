/*
 * Holds one flag that is false by default; it does not extend BaseEvent.
 */
package com.lanlelio.android.mvp.evnetbus

 class PushLoginEvent (var pushLoginSuccess :Boolean = false)
