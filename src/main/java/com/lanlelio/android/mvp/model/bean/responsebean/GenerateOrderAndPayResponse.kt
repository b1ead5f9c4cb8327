/*
 * Carries three Boolean flags, a list of order detail ids and an order id, each defaulting to
 * false or empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class GenerateOrderAndPayResponse(
    val IsActive: Boolean = false,
    val IsPay: Boolean = false,
    val IsSuccess: Boolean = false,
    val OrderDetailIds: List<Int> = emptyList(),
    val OrderId: String = ""
)
