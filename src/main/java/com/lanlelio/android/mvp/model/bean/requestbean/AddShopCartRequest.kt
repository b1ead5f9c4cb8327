package com.lanlelio.android.mvp.model.bean.requestbean

/**
 * 添加购物车入参
 */
data class AddShopCartRequest(
        var IsManual: Boolean = false,
        var Memo: String? = "",
        var Price: Double = 0.0,
        var ProductId: String? = null,
        var ProductLinkUrl: String? = "",
        var ProductTitle: String? = "",
        var Quantity: Int = 0,
        var SkuId: String? = null,
        var Source: String?=null
)
