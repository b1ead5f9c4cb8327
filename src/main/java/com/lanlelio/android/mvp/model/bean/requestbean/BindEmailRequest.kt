/*
 * Wraps the single activation code sent when binding an email.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class BindEmailRequest(
        var ActivationCode: String = ""
)
