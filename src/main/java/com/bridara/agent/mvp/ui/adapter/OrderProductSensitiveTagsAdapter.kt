/*
 * Shows items of any type as text tags.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

class OrderProductSensitiveTagsAdapter(data: List<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_orderproduct_sensitivetags, data) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        // The string template turns any item into text, so a null item shows as the word null.
        helper.setText(R.id.item_orderproduct_sensitivetags_tv,"$item")
    }
}
