/*
 * Bundles a third-party access token and open id; OauthType defaults to 3.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class BindThirdAccountRequest(
        var AccessToken: String = "",
        var OauthType: Int = 3,
        var OpenId: String = ""
)
