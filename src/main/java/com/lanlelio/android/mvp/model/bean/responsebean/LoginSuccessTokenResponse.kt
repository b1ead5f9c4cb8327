/*
 * Holds a token bundle and a new-user flag; TokenInfo.getTokenValue saves the expiry time and then
 * chooses token over refreshToken.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.lanlelio.android.utils.DateUtil
import com.lanlelio.android.utils.SpUtils

data class LoginSuccessTokenResponse(
    val tokenInfo: TokenInfo? = TokenInfo(),
    var isNewUser: Boolean? = false
) {
    data class TokenInfo(
        val token: String? = "",
        val refreshToken: String? = "",
        // 时间 yyyy-MM-dd HH:mm:ss
        val expireTime: String? = "",
        val domain: String? = ""

    ) {
        /**
         * 保存过期时间，优先返回 token，其次 refreshToken，都为空时返回空串
         */
        fun getTokenValue(): String? {
            // Runs on every call, so repeated calls rewrite the stored expiry each time.
            SpUtils.put("TOKEN_EXPIRE_TIME", DateUtil.getTime(expireTime, "yyyy-MM-dd HH:mm:ss"))
            return if (!token.isNullOrEmpty()) {
                token
            } else {
                // Example: token "" with refreshToken "r" returns "r"; both null returns "".
                if (!refreshToken.isNullOrEmpty()) refreshToken else ""
            }
        }
    }
}
