/*
 * index is 0 when no value is passed, and msg is inherited.
 */
package com.lanlelio.android.mvp.evnetbus

class SwtichMainTabEvent(
        var index:Int = 0
) : BaseEvent()
