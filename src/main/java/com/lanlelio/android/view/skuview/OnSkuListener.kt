package com.lanlelio.android.view.skuview

import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.SkuAttribute

/**
 * Answers of [SkuSelectScrollView] to the user's taps.
 */
interface OnSkuListener {

    /** A value was chosen (e.g. colour "red"); other attributes may still be open. */
    fun onSelect(selectAttribute: SkuAttribute)

    /** A chosen value was tapped again and is no longer chosen. */
    fun onUnselected(unselectedAttribute: SkuAttribute)

    /** Every attribute has a value, and together they name this sku. */
    fun onSkuSelected(sku: ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos)
}
