/*
 * Fills each item_distribution_order row from one distributor order: order number, commission, a
 * settlement badge, buyer and parent names, a nested list of goods images, order time, goods count
 * and paid amount. BaseQuickAdapter calls convert for every row it binds. Each call sets the badge
 * text, color and background in both branches, so a recycled row never keeps another order's
 * style. The more icon is registered with addOnClickListener, so taps on it reach the host's
 * item-child click listener rather than being handled here.
 */
package com.lanlelio.android.mvp.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse

/**
 *    desc   :分销商的分销订单
 */
class DistributionOrderAdapter @JvmOverloads constructor(data: ArrayList<DistributorOrderResponse.DistributorOrderInfo> = ArrayList()) :
        BaseQuickAdapter<DistributorOrderResponse.DistributorOrderInfo, BaseViewHolder>(R.layout.item_distribution_order, data) {


    /**
     * Implement this method and use the holder to adapt the view to the given item.
     *
     * @param holder A fully initialized holder.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(holder: BaseViewHolder, item: DistributorOrderResponse.DistributorOrderInfo) {
        holder.setText(R.id.item_tv_order_code, "订单号：" + item.OrderNum)
        holder.setText(R.id.item_tv_order_price, "+" + item.OrderCommission)

        //订单结算状态
        if (item.CommissionStatus == "未结算") {//未结算
            // Only the exact string "未结算" counts as unsettled; any other value, null included,
            // shows the green settled badge.
            holder.setText(R.id.item_tv_order_state, "未结算")
            holder.setTextColor(R.id.item_tv_order_state, mContext.resources.getColor(R.color.color_999))
            holder.setBackgroundRes(R.id.item_tv_order_state, R.drawable.btn_999_border_corners20)
        } else {//已结算
            holder.setText(R.id.item_tv_order_state, "已结算")
            holder.setTextColor(R.id.item_tv_order_state, mContext.resources.getColor(R.color.color_2BC431))
            holder.setBackgroundRes(R.id.item_tv_order_state, R.drawable.btn_green_border_corners20)
        }

        //买家为xxx，上级为xxx
        holder.setText(R.id.item_tv_order_name_a, "买家：" + item.BuyerName)
        holder.setText(R.id.item_tv_order_name_b, "（上级：" + item.ParentName + "）")

        //商品超过5件时显示更多图标
        holder.addOnClickListener(R.id.item_iv_sales_order_more)
        // GoodsList must be non-null here, since `!!` throws otherwise; with 6 goods the icon
        // shows, and with 5 or fewer it is hidden.
        if (item.GoodsList!!.size > 5) {
            holder.setVisible(R.id.item_iv_sales_order_more, true)
        } else {
            holder.setVisible(R.id.item_iv_sales_order_more, false)
        }

        //商品图片列表
        val recyclerView: RecyclerView = holder.getView(R.id.item_rv_data)
        // A new layout manager and image adapter are made on every bind, so the nested list always
        // shows exactly this order's GoodsList.
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val goodsImageAdapter = DistributionGoodsImageAdapter()
        holder.getView<RecyclerView>(R.id.item_rv_data).adapter = goodsImageAdapter
        goodsImageAdapter.replaceData(item.GoodsList)

        holder.setText(R.id.item_tv_order_time, item.OrderTime)
        // With TotalGoodsQuantity 3 this reads "共3件 合计：", and the amount is set into its own view
        // right after.
        holder.setText(R.id.item_tv_order_num, "共" + item.TotalGoodsQuantity + "件 合计：")
        holder.setText(R.id.item_tv_order_total_price, "￥" + item.PayAmount)
    }

}
