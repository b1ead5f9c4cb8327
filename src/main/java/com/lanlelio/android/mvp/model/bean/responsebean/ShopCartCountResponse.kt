package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * Description: 获取购物车数量
 *
 * "ProductKindQuantity": 1,
 * "ProductCount": 8
 */
data class ShopCartCountResponse(val ProductCount: Int = 0, val ProductKindQuantity: Int = 0)
