/*
 * Carries a user's profile: names, avatar URL, gender code, birthday, country, identifier and
 * whether a payment password exists.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * userInfo is mutable and starts out as an all-default profile.
 */
data class PersonalInfoResponse(
    var userInfo: UserInfo = UserInfo()
) {

    data class UserInfo (
         val userName: String? = "",
         val nickName: String? = "",
         val avatarUrl: String? = "",
         val gender: Int? = 0,
         val birthday: String? = "",
         val isExistPayPassword: Boolean? = false,
         val uUID: String? = "",
         val country: String? = ""
    )
}
