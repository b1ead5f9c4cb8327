/*
 * Registration payload with email, code and password, where source and Key get fixed non-null
 * defaults.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class RegisterRequestNew(
    var source: String = "haimao",
    var UserName: String? = "",
    var Code: String? = "",
    var Email: String? = "",
    var Key: String = "-1",
    var Password: String? = ""
)
