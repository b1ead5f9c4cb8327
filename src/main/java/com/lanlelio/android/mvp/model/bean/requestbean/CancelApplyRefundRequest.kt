/*
 * Request body holding a single nullable refund request id, empty by default.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class CancelApplyRefundRequest(
        var RefundRequestId: String? = ""
)
