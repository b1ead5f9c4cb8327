/*
 * One row of account-safety data: an icon resource, a text, a remark and a bind flag; only isBind
 * can change after construction.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class AccountSafeResponse(val iconRes: Int = 0, val text: String = "", val remak: String = "",var isBind: Boolean = false) {

    /**
     * Shared string constants for the email, Facebook and WeChat entries.
     */
    companion object{
        const val ACCOUNT_SAFE_EMAIL_STR = "邮箱"
        const val ACCOUNT_SAFE_FACEBOOK_STR = "facebook"
        const val ACCOUNT_SAFE_WX_STR = "微信"
    }
}
