/*
 * Lists shipping options. Each row shows the delivery name, the estimated working days and three
 * prices, all formatted through the rmb_X string, plus a total highlighted in red.
 */
package com.bridara.agent.mvp.ui.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse

/**
 * 运送方式列表
 */
class ShipTypeListAdapter(data: MutableList<ShipTypeListResponse.ShipSendType> = ArrayList()) : BaseQuickAdapter<ShipTypeListResponse.ShipSendType, BaseViewHolder>(R.layout.item_cost_estimate_result, data) {

    override fun convert(helper: BaseViewHolder, item: ShipTypeListResponse.ShipSendType) {
        helper.setText(R.id.item_cost_estimate_result_tv_DeliveryName, item.deliveryName)
        // The span is placed inside a fixed Chinese phrase that reads as estimated N working days.
        helper.setText(R.id.item_cost_estimate_result_tv_DeliverySpan, "预计${item.deliverySpan}工作日")
        helper.setText(R.id.item_cost_estimate_result_tv_ShipPrice, mContext.getString(R.string.rmb_X, item.shipPrice))
        helper.setText(R.id.item_cost_estimate_result_tv_Serviceprice, mContext.getString(R.string.rmb_X, item.serviceprice))
        helper.setText(R.id.item_cost_estimate_result_tv_Entryprice, mContext.getString(R.string.rmb_X, item.entryprice))
        // A non-positive totalPriceExceptProduct falls back to the sum of the ship, service and
        // entry prices; e.g. 10 + 2 + 3 shows 15, while a positive total of 20 is shown as is.
        if (item.totalPriceExceptProduct<=0){
            helper.setText(R.id.item_cost_estimate_result_tv_TotalPrice, Html.fromHtml("总计：<font color=#ff6e6e>${mContext.getString(R.string.rmb_X, item.shipPrice + item.serviceprice + item.entryprice)}</font>"))
        }else{
            helper.setText(R.id.item_cost_estimate_result_tv_TotalPrice, Html.fromHtml("总计：<font color=#ff6e6e>${mContext.getString(R.string.rmb_X, item.totalPriceExceptProduct)}</font>"))
        }
    }
}
