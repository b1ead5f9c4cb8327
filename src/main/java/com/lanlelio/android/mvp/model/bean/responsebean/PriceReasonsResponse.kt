/*
 * Holds a list of price reasons; each entry has a fixed code and text plus a mutable selected
 * flag.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class PriceReasonsResponse(
        val ReasonModels: ArrayList<ReasonModel>? = ArrayList()
) {
    data class ReasonModel(
            var isCheck: Boolean = false,  //是否选中
            val ReasonCode: Int = 0,
            val ReasonText: String? = ""
    )
}
