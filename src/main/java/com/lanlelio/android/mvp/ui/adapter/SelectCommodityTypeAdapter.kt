/*
 * Lists child commodity types by name and registers both the row and its delete icon for child
 * clicks, so the caller tells the two taps apart by view id.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse.CommodityTypesInfo.ChildsInfo

class SelectCommodityTypeAdapter(data: ArrayList<ChildsInfo> = arrayListOf())
    : BaseQuickAdapter<ChildsInfo, BaseViewHolder>(R.layout.item_commodity_type, data) {
    override fun convert(holder: BaseViewHolder, item: ChildsInfo?) {
        // A null item leaves the recycled row unchanged.
        if (item != null) {
            holder.setText(R.id.item_tv_name,item.name)
            holder.addOnClickListener(R.id.rl_item)
            holder.addOnClickListener(R.id.item_iv_delete)
        }

    }
}
