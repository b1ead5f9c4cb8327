/*
 * Lists warehouse address entries as key/value rows. The value is parsed as HTML so its markup is
 * rendered, and taps on the address view reach the host through the adapter's child-click
 * callback.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.WareHouseAddressResponse

class WareHouseAddressAdapter(data: MutableList<WareHouseAddressResponse> = ArrayList())
    : BaseQuickAdapter<WareHouseAddressResponse,BaseViewHolder>(R.layout.item_warehouseaddress,data){

    override fun convert(hodler: BaseViewHolder, item: WareHouseAddressResponse) {
        hodler.setText(R.id.item_warehouseaddress_tv_key,item.key)
        hodler.setText(R.id.item_warehouseaddress_tv_value, Html.fromHtml(item.value))
        hodler.addOnClickListener(R.id.item_warehouseaddress_tv_address_1)
    }
}
