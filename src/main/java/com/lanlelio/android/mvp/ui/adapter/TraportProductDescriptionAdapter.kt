/*
 * Renders one row per waybill delivery detail: package weight, shipping and customs fees, delivery
 * period, and first and additional weight pricing. Three child views are registered for clicks, so
 * the host gets them through the adapter's child-click callback together with the row position.
 * The special block, with the name and the heavy/sensitive tag view, is shown only when the list
 * holds more than one detail.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.view.OrderProductTagTextView

class TraportProductDescriptionAdapter (data: MutableList<SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail> = ArrayList())
    :BaseQuickAdapter<SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail,BaseViewHolder>(R.layout.item_submittraport_type_description_content, data){

    override fun convert(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse.WaybillDeliveryInfo.WaybillDeliveryDetail) {
        holder.addOnClickListener(R.id.item_submittraport_type_description_content_package_or_logistics)
                .addOnClickListener(R.id.item_submittraport_type_description_content_transport_cost)
                .addOnClickListener(R.id.item_submittraport_type_description_content_iv_special)
        // Both branches set the container's visibility, so a recycled row never keeps a state left
        // over from another list size.
        if (data.size > 1){
            holder.getView<LinearLayout>(R.id.item_submittraport_type_description_content_ll_special).visibility = View.VISIBLE
            val tagter = holder.getView<OrderProductTagTextView>(R.id.item_submittraport_type_description_content_oraderProductTagTextView)
            // getTraportProductTags takes the heavy and sensitive flags and returns the visibility
            // to apply.
            tagter.visibility = tagter.getTraportProductTags(item.IsHeavy,item.IsSensitive)
        }else{
            holder.getView<LinearLayout>(R.id.item_submittraport_type_description_content_ll_special).visibility = View.GONE
        }
        holder.setText(R.id.item_submittraport_type_description_content_tv_special,item.Name)
        // Only the value sits inside the font tag, so just the amount is colored. The non-breaking
        // spaces in the next labels pad the shorter labels.
        holder.setText(R.id.item_submittraport_type_description_content_package_or_logistics, Html.fromHtml("包裹重量：<font color=#FF6E6E>${item.PackageWeightText}</font>"))
        holder.setText(R.id.item_submittraport_type_description_content_transport_cost, Html.fromHtml("运&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;费：<font color=#FF6E6E>${mContext.getString(R.string.rmb_X,item.ShipAmount)}</font>"))
        holder.setText(R.id.item_submittraport_type_description_content_EntryAmount, Html.fromHtml("报&nbsp;关&nbsp;费：<font color=#FF6E6E>${mContext.getString(R.string.rmb_X,item.EntryAmount)}</font>"))
        holder.setText(R.id.item_submittraport_type_description_content_SpeedRemark,"运送周期："+item.SpeedRemark)
        // Each pricing line pairs a formatted amount with a gram weight. For example, BaseAmount
        // 20 and BeginWeight 500 give the rmb_X text for 20 followed by /500g.
        holder.setText(R.id.item_submittraport_type_description_content_firstweight,"首重："+"${mContext.getString(R.string.rmb_X,item.BaseAmount)}/${item.BeginWeight}g")
        holder.setText(R.id.item_submittraport_type_description_content_replenishweight,"续重："+"${mContext.getString(R.string.rmb_X,item.UnitAmount)}/${item.UnitWeight}g")
    }
}
