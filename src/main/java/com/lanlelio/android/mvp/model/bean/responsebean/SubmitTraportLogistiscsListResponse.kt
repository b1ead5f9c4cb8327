/*
 * Holds one row of a multi-type logistics submission list, where the row's item type tells a
 * multi-item adapter whether it shows a logistics option, a package description, a product title
 * or a product list. Each row also carries the option's products, its waybill cost breakdowns and
 * list state such as checked and folded. The nested waybill, detail and product classes all extend
 * BaseData, so any of them can be stored in mItemDatas.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * The var fields hold state the list can change after construction, while Products and
 * WaybillDeliveryInfos are fixed once built. Those lists default to empty but are nullable, so
 * readers still need a null check.
 */
data class SubmitTraportLogistiscsListResponse(
        var mDeliveryDesc: String = "",//物流上的物流描述
        var mSolutionId: String = "",//物流方案id
        var packageNum: Int = 0,//同一件物品列表显示时，多少个为1组，本物流方案需要单独显示多少个，这多少个物品为一个包裹
        var productTotalShipAmount: Double = 0.0,//用来保存物流显示列表上的商品总的运费

        var mItemType: Int = 0,//用于标记是物流还是商品图，商品简述

        val Products: List<Product>? = listOf(),//折叠中显示的商品列表

        //每一个物流的具体信息
        val WaybillDeliveryInfos: List<WaybillDeliveryInfo>? = listOf(),
        var mProdutDetailedTitle: String = "",//商品标题描述
        var mItemDatas: ArrayList<BaseData> = arrayListOf(),
        var mLogisticsName: String = "",
        var IsHeavy: Boolean = false,  //是否重货
        var IsSensitive: Boolean = false,     //是否含敏件，如含敏件，则由于需要专门运输敏件，该运单不能跟其他运单一起发走
        var isChecked: Boolean = false,
        var isFold: Boolean = true,     //是否是折叠起来的
) : Serializable, MultiItemEntity {

    /**
     * Returns mItemType unchanged, and its default of 0 matches none of the constants below, so a
     * row keeps type 0 until mItemType is set to one of them.
     */
    override fun getItemType() = mItemType

    /**
     * These are the values getItemType is compared against, and they run consecutively from 100 to
     * 104.
     */
    companion object {
        const val ITEM_TYPE_LOGISTICS = 100
        const val ITEM_TYPE_DESCRIPTION = 101//描述：每一个物流上有一个包裹描述
        const val ITEM_TYPE_PRODUCT_TITLE = 102//折叠的商品物品标题
        const val ITEM_TYPE_PRODUCT_LIST = 103 //折叠的商品物品列表
        const val ITEM_TYPE_FOLD_PRODUCT = 104//固定商品物品列表，不可折叠
    }

    /**
     * Holds the cost totals of one waybill plus its per-package details. The amounts are Double,
     * so sums built from them can carry floating-point rounding.
     */
    data class WaybillDeliveryInfo(
            val CustodyAmount: Double = 0.0,
            val EntryAmount: Double = 0.0,
            val Id: String? = "",
            val ServiceAmount: Double = 0.0,
            val ShipAmount: Double = 0.0,
            val TotalAmount: Double = 0.0,
            val WaybillDeliveryDetails: List<WaybillDeliveryDetail>? = listOf(),
    ) : BaseData() {
        /**
         * Describes one package in a waybill. The text fields are preformatted for display in the
         * formats noted beside them, while the two remark detail lists carry leveled messages.
         */
        data class WaybillDeliveryDetail(
                var CustodyAmount: Double = 0.0,
                val DeliveryDesc: String? = "",
                val EntryAmount: Double = 0.0,
                val Id: Int = 0,
                val IsHeavy: Boolean = false,
                val IsSensitive: Boolean = false,
                val Name: String = "",
                val PackageWeight: Int = 0,
                val PackageWeightText: String? = "",//格式: "XX斤/XX千克"
                val PackageWeightRemark: String? = "", //格式: "运费估算公式单位每0.1千克18元"
                val PackageWeightRemarkDetail: List<RemarkDetailInfo>? = listOf(),
                val ShipAmountRemark: String? = "", //格式: "时效提示 1-2个工作日到达"
                val ShipAmountRemarkDetail: List<RemarkDetailInfo>? = listOf(),
                var  BeginWeight: Int=0,
                var  UnitWeight: Int=0,
                var  BaseAmount: Double=0.0,
                var  UnitAmount: Double=0.0,
                val ProductIds: List<String>? = listOf(),
                val ServiceFeatures: String? = "", //格式: "加急"
                var ServiceAmount: Double = 0.0,
                val ShipAmount: Double = 0.0,
                val SpeedRemark: String? = "", //格式：预计XX时间点 12月26号零点钟
                val TotalAmount: Double = 0.0,
        ) : BaseData() {
            /**
             * Level is nullable and defaults to 0, which lies outside the levels 1 to 3 noted
             * beside it.
             */
            data class RemarkDetailInfo(
                    val Level: Int? = 0,  //级别：1 Info提示， 2 Warning警告，3 Error错误
                    val Text: String? = ""//小费公式：（发货物品属于敏件，需额外加收20元）
            )
        }
    }


    //商品信息
    data class Product(
            val CustodyAmount: Double = 0.0,//代管费
            val HeavyLevel: Int = 0, //是否是重物，大于1为重物
            val ImageUrl: String? = "", //图片地址
            val IsHeavy: Boolean = false, //是否属于重货
            val IsSensitive: Boolean = false, //是否是敏件
            val LinkUrl: String? = "", //商品链接
            val ProductId: String? = "",
            val ProductType: Int = 0,
            val Quantity: Int = 0, //商品数量
            val SkuPrice: Double = 0.0,//商品单价
            val SkuProperties: Any? = Any(),
            val SkuPropertiesText: String? = "",  //类似"颜色分类:红色;鞋码尺码:42码"
            val SubTitle: String? = "", //副标题
            val Title: String? = "",  //标题
            val TotalAmount: Double = 0.0,  //商品总金额
            val Weight: Int = 0,  //重量
            val WeightText: String? = ""
    ) :BaseData()

}
