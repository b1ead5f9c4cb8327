/*
 * Carries an EmailCodeId and a Password; both default to empty strings.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class EmailCodeRequest (

        var EmailCodeId: String? = "",
        var Password: String? = ""
)
