/*
 * Holds an email code pair and a phone code pair, and every field defaults to null.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class VerificationCodeRequest(
    val EmailCodeId: String? = null,
    val Code: String? = null,
    val PhoneCodeId: String? = null,
    val PhoneCode: String? = null
)
