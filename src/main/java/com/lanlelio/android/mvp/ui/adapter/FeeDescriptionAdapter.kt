/*
 * Shows each fee description string as the text of its own item_feedescription row; with no
 * argument the list starts empty.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

class FeeDescriptionAdapter @JvmOverloads constructor(data: List<String> = ArrayList<String>()) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_feedescription, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.item_feedescripton_tv, item)
    }

}
