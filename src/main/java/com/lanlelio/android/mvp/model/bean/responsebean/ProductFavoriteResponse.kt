/*
 * Models a favorites list result: ProductList holds the items and TotalRecord a count, defaulting
 * to an empty list and zero.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.widget.FrameLayout

import java.util.ArrayList

data class ProductFavoriteResponse (
    val ProductList: ArrayList<Product> = ArrayList(),
    val TotalRecord: Int = 0
) {
    /**
     * Product keeps mutable layout and flag fields beside read-only data fields; as constructor
     * properties of a data class, all of them count in equals, hashCode and copy.
     */
    data class Product (
        var layoutParams: FrameLayout.LayoutParams? = null,
        var isShow: Boolean = false,
        var isCheck: Boolean = false,
        val CreateTime: String? = "",
        val Id: String = "",
        val Title: String? = "",
        val PictureUrl: String? = "",
        val Price: Double = 0.toDouble(),
        val ShopName: String? = "",
        val ShopUrl: String? = "",
        //平台名
        val SiteName: String? = "",
        //商品链接
        val LinkUrl: String? = ""
    )
}
