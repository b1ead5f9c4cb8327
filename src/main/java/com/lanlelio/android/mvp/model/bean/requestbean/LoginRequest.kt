/*
 * Carries AccountName, Password, CaptchId and Code, each defaulting to empty strings.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class LoginRequest(
        var AccountName: String? = "",
        var Password: String? = "",
        var CaptchId: String? = "",
        var Code: String? = ""
)
