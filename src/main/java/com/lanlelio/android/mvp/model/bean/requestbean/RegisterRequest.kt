/*
 * Registration payload of an email code id, password and user name, all nullable.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class RegisterRequest(
    var EmailCodeId: String? = "",
    var Password: String? = "",
    var UserName: String? = ""
)
