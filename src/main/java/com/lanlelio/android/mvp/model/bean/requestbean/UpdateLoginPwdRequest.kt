/*
 * Pairs the old and new login password, each defaulting to empty.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class UpdateLoginPwdRequest(
        var OldPassword: String? = "",
        var Password: String? = ""
)
