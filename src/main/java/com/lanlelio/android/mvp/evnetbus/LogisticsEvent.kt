/*
 * Holds two strings, both empty by default; it does not extend BaseEvent, so it has no msg.
 */
package com.lanlelio.android.mvp.evnetbus

class LogisticsEvent(
        var mLogisticsId: String = "",
        var mLogisticsName: String = ""
)
