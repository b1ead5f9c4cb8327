/*
 * Holds a PayPal pay key and a NewApp flag that defaults to true.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class PayPalCallbackRequest(
    var PayKey: String? = "",
    var NewApp: Boolean = true
)
