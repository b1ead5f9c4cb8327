/*
 * Holds a list of Long message ids, empty by default.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class UpdateMsgReadRequest(
        var MessageIds: List<Long> = emptyList()
)
