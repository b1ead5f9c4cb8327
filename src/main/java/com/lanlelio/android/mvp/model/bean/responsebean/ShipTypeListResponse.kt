/*
 * Models a shipping-estimate response: a list of route estimates, each with its price tiers, plus
 * a list of tips, with every field nullable but defaulting to an empty value.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class ShipTypeListResponse(
    val list: ArrayList<Estimates>? = ArrayList(),
    val tips: ArrayList<Tips>? = ArrayList()
) {
    /**
     * One route's estimate; amounts, weights and day counts all arrive as strings, so callers must
     * parse them before doing arithmetic, and any field can still be null despite its default.
     */
    data class Estimates(
        var isEffective: Boolean? = false,  // true-有效（此运输方式已选） false-无效
        val unEffectiveReason: String? = "",    // 无效原因
        val productsAmount: String? = "",   // 产品费人民币
        val packageweight: String? = "",    // 包裹总重
        val volumetricweight: String? = "", // 包裹体积重
        val realpackageweight: String? = "",    // 实际包裹重量
        val shipAmount: String? = "",   // 运输费人民币
        val entryPrice: String? = "",   // 挂号费人民币
        val serviceAmount: String? = "",    // 服务费合计人民币
        val totalAmount: String? = "",  // 包裹预估总价
        val name: String? = "", // 线路名称
        val remark: String? = "",   // 备注
        val genericDesc: String? = "",  // 通用描述
        val forbiddenDesc: String? = "",   // 禁运描述
        val volumetricDesc: String? = "",   // 体积描述
        val shipdaysatleast: String? = "",  // 运输天数最小值
        val shipdaysatmost: String? = "",   //  运输天数最大值
        val volumetricWeightUnit: String? = "", //体积重单位
        val volumetricFirst: Boolean? = false, //比较预估重量时取体积重较大者或重量，true-取体积重 false-取重量
        val packageWeightText: String? = "",    //重量文本
        val volumetricWeightText: String? = "", //体积文本
        val realPackageWeightText: String? = "",    //参与计算的重量文本
        val shipDaysText: String? = "",   //运输天数文本
        val logo: String? = "",
        val prices: ArrayList<ShipSendType>? = ArrayList()
    ) : Serializable

    /**
     * One price tier; calcType tells whether fixedAmount or the first- and additional-weight
     * fields describe the charge.
     */
    data class ShipSendType(
        var isSelect: Boolean = false,
        val startEndWeightText: String? = "",   //重量范围文本
        val calcType: String? = "", //计价方式，一口价或分段
        val firstWeightText: String? = "",  //首重文本
        val firstAmount: String? = "",  //首重价格
        val additionalWeightText: String? = "", //续重文本
        val additionalAmount: String? = "", //续重价格
        val entryPrice: String? = "",  //挂号费
        val fixedAmount: String? = ""   //一口价
    ) : Serializable

    /**
     * sortIndex is the one numeric field in these classes, so tips can be ordered without parsing
     * strings.
     */
    data class Tips(
        val sortIndex: Int? = 0,
        val description: String? = "",
        val link: String? = "",
        val linkText: String? = ""
    ) : Serializable
}
