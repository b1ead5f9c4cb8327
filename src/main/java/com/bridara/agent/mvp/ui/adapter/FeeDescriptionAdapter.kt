/*
 * Shows each fee description as a single text row in the item_feedescription layout.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.FeeDescriptionResponse

class FeeDescriptionAdapter(data: MutableList<FeeDescriptionResponse.FeeDescription> = ArrayList()) :
       BaseQuickAdapter<FeeDescriptionResponse.FeeDescription, BaseViewHolder>(R.layout.item_feedescription, data){
    override fun convert(helper: BaseViewHolder, item: FeeDescriptionResponse.FeeDescription) {
        // Only the description text is bound, so the row shows nothing else from the item.
        helper.setText(R.id.item_feedescripton_tv, item.description)
    }
}
