/*
 * Builds a settings list from four row types, each with its own layout registered in init. convert
 * fills rows by the holder's view type: text rows show text and remark, head rows show only text,
 * and icon-and-text rows also switch a status button between bind and activate states. Line rows
 * get no binding.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse

class SetItemAdapter(data: List<SetItemResponse> = arrayListOf()) : BaseMultiItemQuickAdapter<SetItemResponse, BaseViewHolder>(data) {
    init {
        addItemType(SetItemResponse.SET_ITEM_TYPE_TEXT, R.layout.item_set_text)
        addItemType(SetItemResponse.SET_ITEM_TYPE_LINE, R.layout.item_set_line)
        addItemType(SetItemResponse.SET_ITEM_TYPE_HEAD, R.layout.item_set_head)
        addItemType(SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT, R.layout.item_set_icontext)
    }

    override fun convert(holder: BaseViewHolder, item: SetItemResponse) {
        when (holder.itemViewType) {
            SetItemResponse.SET_ITEM_TYPE_TEXT -> {
                holder.setText(R.id.item_set_tv_text, item.text)
                holder.setText(R.id.item_set_tv_remark, item.remark)

            }
            SetItemResponse.SET_ITEM_TYPE_HEAD -> {
                holder.setText(R.id.item_set_tv_text, item.text)
            }
            SetItemResponse.SET_ITEM_TYPE_ICON_AND_TEXT -> {
                // Taps on the status button go to the adapter's child-click listener.
                holder.addOnClickListener(R.id.item_set_tv_isstatus)
                holder.setText(R.id.item_set_tv_remark, item.remark)
                holder.setText(R.id.item_set_tv_text, item.text)
                // The branches below set every view they touch, because recycled holders keep the
                // previous row's visibility; the activation marker starts hidden.
                holder.getView<TextView>(R.id.item_is_activation).visibility=View.GONE
                // Trace: isStaus true with isActivation true shows only the remark. isStaus true
                // with isActivation false shows the remark, the activation marker and a button
                // labelled 激活. isStaus false shows the 绑定 button and hides the remark.
                if (item.isStaus) {
                    holder.getView<TextView>(R.id.item_set_tv_isstatus).visibility = View.GONE
                    holder.getView<TextView>(R.id.item_set_tv_remark).visibility=View.VISIBLE
                    // Clearing the text keeps a recycled button from carrying an old label.
                    holder.getView<TextView>(R.id.item_set_tv_isstatus).text = ""
                    if (!item.isActivation) {//是否激活数据 展示
                        holder.getView<TextView>(R.id.item_set_tv_isstatus).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.item_set_tv_remark).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.item_is_activation).visibility=View.VISIBLE
                        holder.getView<TextView>(R.id.item_set_tv_isstatus).text = "激活"
                    }
                } else {
                    holder.getView<TextView>(R.id.item_set_tv_isstatus).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.item_set_tv_remark).visibility=View.GONE
                    holder.getView<TextView>(R.id.item_set_tv_isstatus).text = "绑定"
                }
            }
        }
    }
}
