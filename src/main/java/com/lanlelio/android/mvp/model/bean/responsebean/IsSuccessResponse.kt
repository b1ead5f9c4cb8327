/*
 * Holds success and phone-binding flags plus a key, all defaulting to false or empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class IsSuccessResponse(
    val NeedPhone: Boolean= false,
    val IsSuccess: Boolean= false,
    val issuccess: Boolean= false,
    val Key: String= "",
    val NeedBindPhone: Boolean= false

)
