/*
 * Carries a recharge amount as text and an integer channel, defaulting to zero.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class RechargeConfigRequest(
    var Money: String? = "",//充值金额
    var RechargeChannel: Int = 0
)
