/*
 * Lists the waybill delivery details on the transport payment screen, one parcel per row, with its
 * name and two amounts formatted through the rmb_X string resource.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse

class PaySubmitTranportAdapter @JvmOverloads constructor(data: List<PaySubmitTranportResponse.WaybillDeliveryInfos.WaybillDeliveryDetail> = mutableListOf())
    : BaseQuickAdapter<PaySubmitTranportResponse.WaybillDeliveryInfos.WaybillDeliveryDetail, BaseViewHolder>(R.layout.item_submittransport_pay, data) {

    override fun convert(holder: BaseViewHolder, item: PaySubmitTranportResponse.WaybillDeliveryInfos.WaybillDeliveryDetail) {
        // Parcel numbers come from layoutPosition plus one, so the first row reads "包裹1：" followed
        // by the name.
        holder.setText(R.id.item_submittranport_pay_tv_name, "包裹"+(holder.layoutPosition+1)+"："+item.Name)
        holder.setText(R.id.item_submittranport_pay_tv_entryamount, mContext.getString(R.string.rmb_X, item.EntryAmount))
        holder.setText(R.id.item_submittranport_pay_tv_shipamount, mContext.getString(R.string.rmb_X, item.ShipAmount))
        // The label reads the parcel name followed by "运费：" (freight).
        holder.setText(R.id.item_submittranport_pay_tv_shipamount_str,""+item.Name+"运费：")



    }
}
