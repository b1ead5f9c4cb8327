package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 商品信息
 */
class ProductInfo (
    // SKU 信息
    var skuInfo: ProductDetailsResponse.ProductInfo.ProductPriceInfo.SkuInfos? = null,
    // 数量
    var quantity: Int? = 0,
    // SKU 描述信息
    var skuDescriptionInfo: String? = "",
    // 备注信息
    var remark: String? = ""
)
