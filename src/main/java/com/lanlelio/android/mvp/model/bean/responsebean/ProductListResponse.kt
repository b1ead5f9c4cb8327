/*
 * Models a product list result, where productInfos may be null or empty and totalRecord defaults
 * to zero.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.widget.FrameLayout

import java.io.Serializable

data class ProductListResponse (
    val productInfos: List<ProductInfo>? = emptyList(),
    val totalRecord: Int = 0
) {
    /**
     * Each ProductInfo pairs a mutable layoutParams with read-only fields; platform is a nullable
     * Int that defaults to zero.
     */
    data class ProductInfo (
        var layoutParams: FrameLayout.LayoutParams? = null,
        val imageUrl: String? = "",
        val partId: Int = 0,
        val price: Double = 0.0,
        val productId: String? = "",
        val productName: String? = "",
        val productUrl: String? = "",
        val platform: Int? = 0
    ) : Serializable
}
