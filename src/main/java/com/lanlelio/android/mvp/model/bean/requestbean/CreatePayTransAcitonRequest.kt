/*
 * A pay-transaction request that carries the device model from AppUtils plus a business id and
 * type, which default to empty and 0.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.utils.AppUtils

data class CreatePayTransAcitonRequest(
    val DeviceInfo: String = AppUtils.getMobileModel(),
    var BusinessId: String? = "",
    var BusinessType: Int? = 0
)
