/*
 * Wraps one nullable phone code ID for a mobile login request.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class NewLoginMobileRequest(
    var PhoneCodeId: String? = ""
)
