/*
 * Account totals whose non-null defaults make a missing Balance read 0.0 and a missing Score read
 * 0.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class AccountInfoResponse(
    val Balance: Double = 0.0,
    val Score: Int = 0
)
