/*
 * Holds the reply to an add-to-cart request as nested data classes: the response wraps a cart
 * summary, which lists sellers, each listing its products. Every property has a default, so each
 * class can be built with no arguments and missing fields fall back to false, zero or empty
 * values.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * ShoppingcartInfo is nullable, so readers must still null-check it even though it defaults to an
 * empty cart.
 */
data class AddShopCartResponse (
        val IsLogined:Boolean= false,
        val IsSuccess:Boolean= false,
        val ShoppingcartInfo: Shoppingcarts? = Shoppingcarts() ) {
    
        /**
         * Money totals are Double, but TotalFreight is Int.
         */
        data class Shoppingcarts (
            val ProductCount:Int= 0,
            val ProductKindQuantity:Int= 0,
            val Sellers: List<Seller>? = emptyList<Seller>(),
            val TotalAmount:Double= 0.00 ,
            val TotalFee:Double= 0.00,
            val TotalFreight:Int = 0 ) {
        
            /**
             * Products are grouped under their seller.
             */
            data class Seller (
            val AvatarUrl:String?= "",
            val IsManual:Boolean= false,
            val LinkUrl:String?= "",
            val Name:String?= "",
            val Products: List<Product>? = emptyList<Product>(),
            val Source:Int= 0,
            val SourceText:String?= "",
            val ThirdSellerId:String?= ""
            ) {
             
                /**
                 * OriginalSkuPrice and SkuProperties are Any? and default to a bare Any(), so
                 * reading them needs a type check or cast.
                 */
                data class Product (
                val BrandId:String?= "",
                val CartId:String?= "",
                val CategoryId:String?= "",
                val Freight:Int = 0,
                val ImageUrl:String?= "",
                val IsChecked:Boolean= false,
                val IsManual:Boolean= false,
                val IsValid:Boolean= false,
                val LinkUrl:String?= "",
                val Memo:String?= "",
                val OriginalSkuPrice:Any? = Any(),
                val ProductId:String?= "",
                val Quantity:Int= 0,
                val RootCategoryId:String?= "",
                val SkuId:String?= "",
                val SkuPrice:Double= 0.00,
                val SkuProperties:Any? = Any(),
                val SkuPropertiesText:String?= "",
                val Source:Int= 0,
                val SourceText:String?= "",
                val SubTitle:String?= "",
                val Title:String?= "",
                val TotalAmount:Double= 0.00
                )
            
            }
        }

}
