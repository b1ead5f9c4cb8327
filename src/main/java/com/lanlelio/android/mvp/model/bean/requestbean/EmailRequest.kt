/*
 * Carries only a UserName, which defaults to an empty string.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class EmailRequest (

        var UserName: String? = ""
)
