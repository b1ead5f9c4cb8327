/*
 * Holds a user's account binding status in one nested bindInfo object; flags default to false and
 * strings to empty or null, so it builds with no arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * bindInfo defaults to a new UserBindingInfoB rather than null, yet its type still allows null.
 */
data class UserBindingInfoBean(
    val bindInfo: UserBindingInfoB? = UserBindingInfoB()
) {
    data class UserBindingInfoB(
        val userName: String? = "",
        val email: String? = null,
        val isActivation: Boolean = false,
        val isBindEmail: Boolean = false,
        val isBindPhone: Boolean = false,
        val canChangePassword: Boolean = false,
        val isSetPassword: Boolean = false,
        val canChangePayPassword: Boolean = false,
        val isSetPayPassword: Boolean = false,
        val isBindWechat: Boolean = false,
        val isBindApple: Boolean = false,
        val isBindFacebook: Boolean = false,
        val facebookNickName: String? = null,
        val wechantNickName: String? = null,
        val phone: String? = null,
    )

}
