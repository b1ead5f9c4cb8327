/*
 * Holds login account fields; getTokenValue records the expiry time in SpUtils and then picks
 * which credential string to return.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.lanlelio.android.utils.DateUtil
import com.lanlelio.android.utils.SpUtils

data class LoginResponseInfo(
    val NeedFillEmail: Boolean = false,
    val UUID: String? = "",
    var Email: String? = "",
    val Domain: String? = "",
    // 时间 yyyy-MM-dd HH:mm:ss
    val ExpireTime: String? = "",
    val Token: String? = "",
    val AspnetformValue: String? = ""
) {

    fun emailIsEmpty(): Boolean = Email.isNullOrEmpty()

    /**
     * 保存过期时间，优先返回 Token，其次 AspnetformValue，都为空时返回空串
     */
    fun getTokenValue(): String? {
        // Saves the parsed expiry on every call, before either value is checked, so it happens
        // even when both are empty.
        SpUtils.put("TOKEN_EXPIRE_TIME", DateUtil.getTime(ExpireTime, "yyyy-MM-dd HH:mm:ss"))
        if (!Token.isNullOrEmpty()) {
            return Token
        }
        // Null and empty both count as missing, so a null AspnetformValue yields an empty string.
        return if (!AspnetformValue.isNullOrEmpty()) AspnetformValue else ""
    }
}
