/*
 * Models an order-detail response as nested data classes: the response wraps one OrderInfo, which
 * holds action entries, text rows, a product-and-amounts block with its product list, and process
 * entries. Every constructor parameter has a default, so Kotlin also emits a no-argument
 * constructor for each class. OrderInfo and all its nested types implement Serializable, so the
 * whole order can be passed as one value; the process entries are also Parcelable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * Order defaults to an empty OrderInfo instead of null, though its type still allows null.
 */
data class MyOrderDetailsResponse(
        val Order: OrderInfo? = OrderInfo()
) {
    /**
     * Only isChecked, categoryName and productTotalCount are var, so they can change after
     * construction. Being constructor properties, they take part in the generated equals and
     * hashCode, so toggling isChecked changes equality.
     */
    data class OrderInfo(
            var isChecked: Boolean = false,
            val ActionInfos: List<ActionInfo>? = listOf(),  //操作信息列表
            val AddTime: String? = "",  //下单时间
            val IsUnusual: Boolean = false,  //是否有异常
            val MainActionInfo: Any? = null,
            val OrderDetailTextInfos: ArrayList<OrderDetailTextInfo>? = arrayListOf(),  //详细文字信息列表
            val OrderId: String? = "",  //订单编号
            val OrderProductInfo: OrderProductInfos? = OrderProductInfos(),   //详细产品信息
            val OrderStatus: Int = 0,  //订单状态
            val OrderStatusRemark: String? = "",    //订单状态备注
            val OrderStatusText: String? = "",    //订单状态说明
            val OrderType: Int = 0,   //订单类型
            var categoryName: String? = "", //订单显示的分类名称
            var productTotalCount: Int = 0, //订单下方数量
            val LanlelioProcesses: ArrayList<LanlelioProcesse>? = arrayListOf()   //流程信息
    ) : Serializable {
        data class ActionInfo(
                val Key: String? = "",
                val Text: String? = ""
        ) : Serializable

        /**
         * All four fields are var, so a row can be edited in place.
         */
        data class OrderDetailTextInfo(
                var IsCopy: Boolean = false,  // 是否复制
                var IsDate: Boolean = false,   // 是否显示为时间
                var Text: String? = "",
                var Value: String? = ""
        ) : Serializable

        /**
         * Every amount is a Double defaulting to 0.0, so a missing amount reads as zero.
         */
        data class OrderProductInfos(
                val CouponAmount: Double = 0.0,
                val CustodyAmount: Double = 0.0,  // 退运押金
                val EntryPrice: Double = 0.0,  // 入仓费用
                val FinalAmount: Double = 0.0,  // 总共金额
                val FreightCouponAmount: Double = 0.0,  // 邮费优惠金额
                val Panbi: Double = 0.0,
                val ProductInfos: List<ProductInfo>? = listOf(),  // 产品列表
                val ServiceAmount: Double = 0.0,
                val ShipAmount: Double = 0.0,
                val TotalAmount: Double = 0.0,
                val TotalFreight: Double = 0.0
        ) : Serializable {
            /**
             * SkuProperties, TagTexts and SensitiveTags are typed only as Any, so the element
             * shape depends on the deserializer.
             */
            data class ProductInfo(
                    val Freight: Double = 0.0,  // 物流费用
                    val ImageUrl: String? = "",
                    val LinkUrl: String? = "",
                    val Memo: String? = "",
                    val ProductId: String? = "",
                    val ProductType: Int = 0, // 产品类型
                    val Quantity: Int = 0,  // 产品数量
                    val SkuPrice: Double = 0.0,
                    val SkuProperties: Any? = null,
                    val SkuPropertiesText: String? = "",
                    val SubTitle: String? = "",
                    val TagTexts: List<Any>? = listOf(),
                    val SensitiveTags: ArrayList<Any>? = arrayListOf(),
                    val Title: String? = "",  // 产品标题
                    val TotalAmount: Double = 0.0
            ) : Serializable
        }

        @Parcelize
        data class LanlelioProcesse(
                val CreateTime: String? = "",
                val Remark: String? = ""
        ) : Parcelable, Serializable
    }
}
