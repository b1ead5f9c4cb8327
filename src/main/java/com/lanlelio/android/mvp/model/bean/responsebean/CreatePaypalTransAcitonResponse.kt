/*
 * Wraps one nullable result that defaults to an empty nested instance, so both classes can be
 * built without arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CreatePaypalTransAcitonResponse(val CreateMoblieTransActionResult: CreateMoblieTransActionResultInfo? = CreateMoblieTransActionResultInfo()){
    /**
     * Amount defaults to 0.0, and the text fields default to empty strings.
     */
    data class CreateMoblieTransActionResultInfo(
            val Amount: Double = 0.0,
            val CurrencyCode: String? = "",
            val InvoiceNumber: String? = "",
            val Tilte: String? = "")
}
