/*
 * Nested immutable data classes that hold the result of a pre-order request: a login flag and one
 * shopping cart, which lists sellers, each with its own products. Every property has a default, so
 * each class can also be built with no arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.util.ArrayList

/**
 * 预下单数据
 */
data class PreOrderListResponse(val IsLogined: Boolean = false,
                                val Shoppingcarts: ShoppingcartInfo = ShoppingcartInfo()) {
    /**
     * Counts and money totals are stored exactly as received and are not computed from the
     * products here. Sellers can be null despite its empty-list default, so readers must check for
     * null.
     */
    data class ShoppingcartInfo(val ProductCount: Int = 0,
                                val ProductKindQuantity: Int = 0,
                                val Sellers: ArrayList<Seller>? = ArrayList(),
                                val TotalAmount: Double = 0.0,
                                val TotalFee: Double = 0.0,
                                val TotalFreight: Double = 0.0) {
        /**
         * A seller groups its products under one source, kept both as an Int code and as display
         * text.
         */
        data class Seller(
                val AvatarUrl: String? = "",
                val IsManual: Boolean = false,
                val LinkUrl: String? = "",
                val Name: String? = "",
                val Products: ArrayList<Product>? = ArrayList(),
                val Source: Int = 0,
                val SourceText: String? = "",
                val ThirdSellerId: String? = "") {
            /**
             * OriginalSkuPrice and SkuProperties are typed Any? so they can hold any value shape,
             * and they default to a bare Any() instance rather than null.
             */
            data class Product(
                    val BrandId: String? = "",
                    val CartId: String? = "",
                    val CategoryId: String? = "",
                    val Freight: Double = 0.0,
                    val ImageUrl: String? = "",
                    val IsChecked: Boolean = false,
                    val IsManual: Boolean = false,
                    val IsValid: Boolean = false,
                    val LinkUrl: String? = "",
                    val Memo: String? = "",
                    val OriginalSkuPrice: Any? = Any(),
                    val ProductId: String? = "",
                    val Quantity: Int = 0,
                    val RootCategoryId: String? = "",
                    val SkuId: String? = "",
                    val SkuPrice: Double = 0.0,
                    val SkuProperties: Any? = Any(),
                    val SkuPropertiesText: String? = "",
                    val Source: Int = 0,
                    val SourceText: String? = "",
                    val SubTitle: String? = "",
                    val Title: String? = "",
                    val TotalAmount: Double = 0.0)
        }
    }
}
