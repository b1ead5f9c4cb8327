package com.lanlelio.android.mvp.model.bean.requestbean

//找回支付密码
data class ForGetPayPwdRequest (

        var PayPassword: String? = "",
        var ResetPayPasswordKey: String? = ""
)
