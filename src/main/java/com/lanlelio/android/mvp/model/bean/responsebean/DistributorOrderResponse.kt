/*
 * Models the commission-record order list response: a page of orders plus the total and total
 * commission, all kept as strings. Each order holds its goods lines, and nesting ties these
 * together. All three classes are Serializable data classes with defaults on every parameter, so
 * each can be built with no arguments. List is non-nullable and defaults to an empty ArrayList,
 * while Total and TotalCommission are nullable and default to "".
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

/**
 * 佣金记录 - 订单列表
 * @property List ArrayList<DistributorOrderInfo>
 * @property Total String?
 * @property TotalCommission String?
 */
data class DistributorOrderResponse(
        val List: ArrayList<DistributorOrderInfo> = arrayListOf(),
        val Total: String? = "", val TotalCommission: String? = ""
) : Serializable {

    /**
     * One order row, which also extends BaseData. Its amounts are strings, and GoodsList is
     * nullable even though it defaults to an empty list.
     */
    data class DistributorOrderInfo(
            val BuyerName: String? = null,
            val CommissionStatus: String? = null,//佣金状态：冻结中，已结算
            val GoodsList: ArrayList<GoodsListInfo>? = arrayListOf(),
            val OrderCommission: String? = "",
            val OrderNum: String? = null,
            val OrderTime: String? = null,//下单时间：yyyy-MM-dd HH:mm:ss
            val OrderType: String? = null,//订单类型：同城、国际
            val ParentName: String? = null,//上级昵称
            val PayAmount: String? = null,
            val TotalGoodsQuantity: String? = "" //商品总件数(一个商品多件算多件)
    ) : BaseData(), Serializable {
        /**
         * One goods line within an order, which also extends BaseData; PayMoney defaults to ""
         * while the other fields default to null.
         */
        data class GoodsListInfo(
                val GoodsName: String? = null,
                val GoodsImg: String? = null,
                val PayMoney: String? = "",
                val GoodsSpec: String? = null,
                val GoodsQuantity: String? = null
        ) : BaseData(), Serializable
    }
}
