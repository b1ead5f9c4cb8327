/*
 * Reset-password email request whose fields are all non-null, with terminal defaulting to 3.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class SendResetPasswordEmailRequest(
    var CaptchCode: String = "",//验证码
    var CaptchId: String = "",//key
    var Terminal: Int = 3,//类型
    var UserName: String = ""//userName&Email
)
