/*
 * Carries a Code and Key pair, both defaulting to empty strings.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class LoginMobileRequest(
        var Code: String? = "",
        var Key: String? = ""
)
