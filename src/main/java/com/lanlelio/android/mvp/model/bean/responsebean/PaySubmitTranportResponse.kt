package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 提交支付请求
 */
data class PaySubmitTranportResponse(
        val WaybillDeliveryInfo: WaybillDeliveryInfos = WaybillDeliveryInfos()
        ) {
    /**
     * @param EntryAmount 入仓服务费
     * @param ServiceAmount 运输服务费
     * @param ShipAmount 物流费用
     * @param TotalProductsAmount 商品总计
     * @param TotalAmount 总计
     * @param ShipDiscount 物流折扣
     * @param ServiceAmountAfterDiscount 服务费折后
     * @param ShipAmountAfterDiscount 物流费折后
     * @param TotalShipAmount 物流费总计(==folp总费用)
     * @param Id 主订单ID
     * @param CustodyAmount 托管费
     */
    data class WaybillDeliveryInfos(
            val CustodyAmount: Double = 0.0,
            val EntryAmount: Double = 0.0,
            val Id: String? = "",
            val IsFreeService: Boolean = false,
            val Score: Int = 0,
            val ServiceAmount: Double = 0.0,
            val ServiceAmountAfterDiscount: Double = 0.0,
            val ShipAmount: Double = 0.0,
            val ShipAmountAfterDiscount: Double = 0.0,
            val ShipDiscount: Double = 0.0,
            val TotalAmount: Double = 0.0,
            val TotalProductsAmount: Double = 0.0,
            val TotalShipAmount: Double = 0.0,
            val WaybillDeliveryDetails: List<WaybillDeliveryDetail>? = listOf()
    ) {
        /**
         * @param Name 线路名
         * @param BeginWeight 最低kg
         * @param BaseAmount 基础费用
         * @param UnitAmount 总费用
         * @param TotalAmount 此线路最终应付金额
         */
        data class WaybillDeliveryDetail(
                val BaseAmount: Double = 0.0,
                val BeginWeight: Int = 0,
                val DeliveryDesc: String? = "",
                val EntryAmount: Double = 0.0,
                val Id: Int = 0,
                val IsHeavy: Boolean = false,
                val IsSensitive: Boolean = false,
                val Name: String? = "",
                val PackageWeight: Int = 0,
                val PackageWeightText: String? = "",
                val ProductIds: List<String>? = listOf(),
                val ServiceFeatures: String? = "",
                val ShipAmount: Double = 0.0,
                val SpeedRemark: String? = "",
                val TotalAmount: Double = 0.0,
                val UnitAmount: Double = 0.0,
                val UnitWeight: Int = 0
        )
    }
}
