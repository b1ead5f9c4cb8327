/*
 * Holds token and id strings, each empty unless passed in.
 */
package com.lanlelio.android.mvp.evnetbus

class ThirdLoginEvent(
        var token: String = "",
        var id: String = ""
) : BaseEvent()
