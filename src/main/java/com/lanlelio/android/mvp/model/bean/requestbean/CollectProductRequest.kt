/*
 * Wraps a single product's link, picture, price, shop, site, ids and title under ProductInfo, with
 * every value null unless set.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.mvp.base.BaseRequestBean

data class CollectProductRequest(
        val ProductInfo: ProductInfoBean = ProductInfoBean()
) {

    /**
     * Subclasses BaseRequestBean, and only the nine listed values are declared here.
     */
    data class ProductInfoBean(
            val LinkUrl: String? = null,
            val PictureUrl: String? = null,
            val Price: String? = null,
            val ShopName: String? = null,
            val ShopUrl: String? = null,
            val SiteName: String? = null,
            val ThirdId: String? = null,
            val ThirId: String? = null,
            val Title: String? = null
    ) : BaseRequestBean()
}
