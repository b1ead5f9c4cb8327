/*
 * Carries only the nullable ID of the order an action applies to.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class OrderActionRequest(
    val OrderId: String? = ""
)
