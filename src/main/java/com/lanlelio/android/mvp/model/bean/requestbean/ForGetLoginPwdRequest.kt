/*
 * Holds ResetPasswordKey and Password, both empty by default, and Terminal, which defaults to 3.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class ForGetLoginPwdRequest {
    var ResetPasswordKey: String = ""
    var Password: String = ""
    var Terminal: Int = 3
}
