/*
 * Holds a cart item ID and a new quantity, with the checked-items-only flag defaulting to true.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class ModifyProductQuantityRequest(
    val CartId: String? = "",//	购物车项目ID
    val Quantity: Int = 0,//	商品数量
    val OnlyCalcCheckedItem: Boolean = true//只计算选中的商品，默认为true
)
