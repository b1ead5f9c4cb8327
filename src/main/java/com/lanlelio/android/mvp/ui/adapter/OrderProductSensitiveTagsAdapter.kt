/*
 * Shows each sensitive tag through its toString, so a null item renders as "null".
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

/**
 * The cast hands the caller's own list to the base adapter as a MutableList.
 */
class OrderProductSensitiveTagsAdapter(data: List<Any?>?) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_orderproduct_sensitivetags, data as MutableList<Any?>?) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        helper.setText(R.id.item_orderproduct_sensitivetags_tv, item.toString())
    }
}
