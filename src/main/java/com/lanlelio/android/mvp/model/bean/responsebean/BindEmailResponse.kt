package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 绑定邮箱返回数据
 * @param ActivationKey 激活密钥
 */
data class BindEmailResponse(
    val ActivationKey: String = "",
    val IsSuccess: Boolean = false
)
