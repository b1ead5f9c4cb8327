/*
 * Captcha-based registration payload, where Terminal is a val, so it stays 3 unless set at
 * construction.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class RegisterRequestOld(
    var source: String = "haimao",
    var UserName: String? = "",
    var CaptchCode: String? = "",
    var CaptchId: String? = "",
    var Email: String? = "",
    var Password: String? = "",
    val Terminal: Int = 3
)
