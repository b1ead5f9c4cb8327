/*
 * Wraps a single nested CreateRechargeTradeInfos record, which is built with defaults when none is
 * passed.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.utils.AppUtils

data class GenerateOrderRequest(
        val CreateRechargeTradeInfo: CreateRechargeTradeInfos? = CreateRechargeTradeInfos()
) {
    /**
     * Holds amount, nonce and device data; DeviceInfo calls AppUtils.getMobileModel() anew for
     * each instance built without it.
     */
    data class CreateRechargeTradeInfos(
        var NewApp: Boolean = true,
        var Amount: Double = 0.0,
        var DeviceInfo: String = AppUtils.getMobileModel(),
        var PaymentMethodNonce: String? = "",
        var DeviceData: String? = ""
    )
}
