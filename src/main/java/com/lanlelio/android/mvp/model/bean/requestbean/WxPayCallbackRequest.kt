/*
 * Callback request with one mutable SerialNumber field, starting as an empty string; as a plain
 * class it has no generated equals.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class WxPayCallbackRequest(
    var SerialNumber: String? = ""
)
