/*
 * Holds the payment details returned when a recharge order is created, nested under one nullable
 * result field. Every field has a default value, so a call with no arguments builds a full
 * instance.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/***
 * 充值单支付信息
 */
data class CreateRechargeTradeInfoResponse(val CreateRechargeResult: CreateRechargeResultInfo? = CreateRechargeResultInfo()) {
    /**
     * Backticks let the Kotlin keyword `return` serve as a property name. custom defaults to a
     * plain Any instance, not null.
     */
    data class CreateRechargeResultInfo(
            val amount: String? = "",
            val business: String? = "",
            val cmd: String? = "",
            val custom: Any? = Any(),
            val invoice: String? = "",
            val item_name: String? = "",
            val item_number: String? = "",
            val notify_url: String? = "",
            val `return`: String? = "",
            val rm: String? = ""
    )
}
