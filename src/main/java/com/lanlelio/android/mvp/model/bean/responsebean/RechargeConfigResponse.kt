/*
 * Wraps one recharge channel configuration whose fields all have defaults; the outer default
 * builds a ChannelConfig, though the property stays nullable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class RechargeConfigResponse(val ChannelConfigInfo: ChannelConfig? = ChannelConfig()) {

    data class ChannelConfig (
            val HandlingFeeDes: String? = "",
            val Precondition: Int = 0,
            val CurrencyCode: String? = "¥",
            val Rate: Double = 0.0,
            val RechargeMoney: Double = 0.0)
}
