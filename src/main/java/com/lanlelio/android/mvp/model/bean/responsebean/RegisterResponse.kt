package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 描述：注册返回结构
 */

data class RegisterResponse(
        val ActivationKey: String? = "",                                //激活注册会员的ActivationKey
        val IsSuccess: Boolean = false,            //注册是否成功
        val LoginResponseInfo: LoginResponseInfo? = LoginResponseInfo()
)
