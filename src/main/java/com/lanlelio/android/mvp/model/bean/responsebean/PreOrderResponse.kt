/*
 * Reports whether pre-order creation succeeded and its id, defaulting to false and an empty
 * string.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class PreOrderResponse(
    val IsSuccess: Boolean = false,
    val PreOrderId: String = ""
)
