/*
 * Both fields are nullable strings that default to empty, not null; it does not extend BaseEvent.
 */
package com.lanlelio.android.mvp.evnetbus

class RefreshOrderEvent(
        var type: String? = "" ,
        var id:String? ="")
