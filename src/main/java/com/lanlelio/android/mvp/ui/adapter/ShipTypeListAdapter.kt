/*
 * Shows shipping options from a cost estimate, each either as a full price breakdown or as a
 * not-available row with its reason. convert builds one Glide option set per row. isEffective then
 * picks which of two layout blocks is visible and which image view gets the logo. Prices appear as
 * the raw values prefixed with ￥.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse

/**
 * Summary: 运送方式
 */
class ShipTypeListAdapter(data: List<ShipTypeListResponse.Estimates> = arrayListOf()) : BaseQuickAdapter<ShipTypeListResponse.Estimates, BaseViewHolder>(R.layout.item_cost_estimate_result, data) {
    override fun convert(helper: BaseViewHolder, item: ShipTypeListResponse.Estimates) {
        // The options apply a center crop and then 15-pixel rounded corners, fall back to the
        // error drawable on failure, and cache the transformed resource on disk.
        val options = RequestOptions().error(R.drawable.pic_hot_defauit).transforms(CenterCrop(), RoundedCorners(15)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // isEffective must be non-null; a null value throws before anything is bound.
        if (item.isEffective!!) { //有效数据隐藏布局
            // setGone(id, false) hides a view and true shows it, so effective rows hide the
            // not-available block and show the pricing block.
            helper.setGone(R.id.item_ll_no_effective_data, false)//由于有效数据和无效数据隐藏
            helper.setGone(R.id.item_ll_effective_data, true)
            //加载图片
            GlideApp.with(mContext).load(item.logo)
                    .apply(options)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(helper.getView(R.id.item_cost_estimate_result_iv_img) as ImageView)

            helper.setText(R.id.item_cost_estimate_result_tv_DeliveryName, item.name)
            // Values are concatenated as they are, with no formatting or rounding; for example, a
            // shipAmount of 12.5 becomes ￥12.5.
            helper.setText(R.id.item_cost_estimate_result_tv_DeliverySpan, "运送周期：" + item.shipDaysText)
            helper.setText(R.id.item_cost_estimate_result_tv_ShipPrice, "￥" + item.shipAmount)
            helper.setText(R.id.item_cost_estimate_result_tv_Serviceprice, "￥" + item.serviceAmount)
            helper.setText(R.id.item_cost_estimate_result_tv_Entryprice, "￥" + item.entryPrice)
            helper.setText(R.id.item_cost_estimate_result_tv_TotalPrice, "￥" + item.totalAmount)
            helper.setText(R.id.item_service_features, item.remark)

        } else //无效数据
        {
            GlideApp.with(mContext).load(item.logo)
                    .apply(options)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(helper.getView(R.id.iv_no_photo) as ImageView)

            // This is the reverse of the effective branch: the not-available block shows and the
            // pricing block hides.
            helper.setGone(R.id.item_ll_no_effective_data, true)//由于有效数据和无效数据隐藏
            helper.setGone(R.id.item_ll_effective_data, false)

            helper.setText(R.id.item_cost_estimate_result_tv_DeliveryName, item.name)
            // The reason's <br/> tags become newlines so the TextView breaks lines there; a null
            // reason sets null text.
            helper.setText(R.id.item_no_effective_content,item.unEffectiveReason?.replace("<br/>","\n"))
        }
    }
}
