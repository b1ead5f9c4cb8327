/*
 * Wraps a new-user code with login info, both defaulting when absent.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class LoginResponse(
    val IsNewUser: Int? = 0,
    val LoginResponseInfo: LoginResponseInfo? = LoginResponseInfo()
)
