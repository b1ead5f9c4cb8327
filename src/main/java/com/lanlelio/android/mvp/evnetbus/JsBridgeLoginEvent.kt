/*
 * msgStr must be passed in, while the inherited msg defaults to empty.
 */
package com.lanlelio.android.mvp.evnetbus

class JsBridgeLoginEvent(var msgStr: String) : BaseEvent()
