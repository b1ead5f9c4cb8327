/*
 * Recharge request body wrapping one nested Amount, which defaults to 0.0.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

//充值请求
data class CreateRechargeTradeInfoRequest (
        var CreateRechargeTradeInfo: CreateRechargeTrade? = CreateRechargeTrade()
){
    data class CreateRechargeTrade (
        var Amount: Double = 0.0
    )
}
