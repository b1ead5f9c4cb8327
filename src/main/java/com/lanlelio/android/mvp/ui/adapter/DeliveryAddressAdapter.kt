/*
 * Binds delivery address rows, putting the consignee and phone on one line and building the
 * address from the street, province, city, county and country parts. The checkbox view's
 * visibility is switched by the isDefault flag. Clicks on the delete, edit and whole-row views are
 * registered with the adapter, so its child click listener can tell them apart by view id.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DeliveryAddressResponse

class DeliveryAddressAdapter(data: MutableList<DeliveryAddressResponse.AddressInfo> = ArrayList()):BaseQuickAdapter<DeliveryAddressResponse.AddressInfo,BaseViewHolder>(R.layout.item_delivery_address,data)  {
    override fun convert(holder: BaseViewHolder, item: DeliveryAddressResponse.AddressInfo) {
        holder.addOnClickListener(R.id.item_delivery_address_tv_del).addOnClickListener(R.id.item_editor_delivery_address).addOnClickListener(R.id.item_ll_layout)
        val tvUserInfo = holder.getView<TextView>(R.id.item_delivery_address_tv_userinfo)
        // Parsed as HTML so the &nbsp; entities keep three spaces between name and phone.
        tvUserInfo.text = Html.fromHtml(item.consignee + "&nbsp;&nbsp;&nbsp;" + item.telephone)
        // Caps the name-and-phone line at the screen width minus 50 pixels.
        tvUserInfo.maxWidth = mContext.resources.displayMetrics.widthPixels - 50
        holder.setText(R.id.item_delivery_address_tv_address,  item.address + "，" + item.provinceName +
                item.cityName + item.countyName + "，" + item.countryName)
        // Both branches set visibility, because a recycled holder keeps whatever state its
        // previous address left.
        if (item.isDefault) {
            holder.setGone(R.id.item_delivery_address_cb, true)
        } else {
            holder.setGone(R.id.item_delivery_address_cb, false)
        }
    }
}
