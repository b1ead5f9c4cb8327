/*
 * Wraps the result of creating a recharge: its amount, currency code and invoice number.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class PayPalPayResponse(
        val CreateRechargeResult : CreateRechargeResultInfo? = CreateRechargeResultInfo()
){
    /**
     * Amount defaults to zero and the text fields default to empty strings.
     */
    data class CreateRechargeResultInfo(
            val Amount: Double = 0.0,
            val CurrencyCode: String? = "",
            val InvoiceNumber: String? = "",
            val Tilte: String? = ""
    )
}
