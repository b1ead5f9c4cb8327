/*
 * Plain class, so equals compares references; both fields default to null.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class ThirdPartyLoginRequest (
    var Code: String? = null,
    var AccessToken: String? = null
)
