/*
 * Models a shopping-cart list response as nested types: the cart summary, the sellers in it, and
 * each seller's products. Every constructor parameter has a default, so each class can be built
 * with no arguments, and absent values come out as zero, false, empty strings or empty lists.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * The Shoppingcarts parameter is nullable, so callers must null-check it even though it defaults
 * to an empty summary.
 */
data class ShopCartListResponse(
    val IsLogined: Boolean = false,
    val Shoppingcarts: ShoppingcartList? = ShoppingcartList()
) {
    /**
     * 购物车种类，数量，价钱等信息的汇总
     */
    data class ShoppingcartList(
        val ProductCount: Int = 0,
        val ProductKindQuantity: Double = 0.0,
        val Sellers: ArrayList<Seller>? = ArrayList(),
        val TotalAmount: Double = 0.0,
        val TotalFee: Double = 0.0,
        val TotalFreight: Double = 0.0
    ) {
        /**
         * Groups one seller's products. FakeSource defaults to 1 while Source defaults to 0.
         * Products and CouponCodes are nullable despite their empty defaults.
         */
        data class Seller(
            val AvatarUrl: String? = "",
            val IsManual: Boolean = false,
            val LinkUrl: String? = "",
            val Name: String? = "",
            val Products: ArrayList<Product>? = ArrayList(),
            val Source: Int = 0,
            val FakeSource: Int? = 1,
            val CouponCodes: ArrayList<String>? = ArrayList(),
            val SourceText: String? = "",
            val ThirdSellerId: String? = ""
        ) {
            /**
             * OriginalSkuPrice and SkuProperties are typed Any? and default to a bare Any(), so
             * readers must check their runtime type before use.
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
                val TotalAmount: Double = 0.0
            ) {
                /**
                 * This is a plain class rather than a data class, so its equals and toString
                 * compare and print by identity.
                 */
                class SkuPropertiesBean(
                    val Key: String? = "",
                    val Value: String? = ""
                )
            }
        }
    }
}
