/*
 * Email operation result: a success flag that defaults to false, plus an optional reset key.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class EmailResponse(
        val IsSuccess: Boolean = false,//是否操作成功
        val ResetPasswordKey: String? = ""//重置密码Key
)
