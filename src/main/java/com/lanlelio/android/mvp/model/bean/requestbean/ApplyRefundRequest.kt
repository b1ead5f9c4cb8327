/*
 * Holds a refund application: record id, reason, optional extra reason, amount.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class ApplyRefundRequest(
    val Amount: Double = 0.0,
    val OtherReson: String? = "",
    val RecordId: String = "",
    val RefundReason: String = ""
)
