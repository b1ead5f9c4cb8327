/*
 * Lists point records, showing the source as the title and the creation time followed by the
 * expiration date in parentheses. The quantity is shown with a sign that RecordType decides.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse

class MyPanbiAdapter @JvmOverloads constructor(data: List<MyPanbiResponse.Integral> = emptyList()) :
        BaseQuickAdapter<MyPanbiResponse.Integral, BaseViewHolder>(R.layout.item_my_panbi, data) {


    override fun convert(holder: BaseViewHolder, item: MyPanbiResponse.Integral) {
        holder.setText(R.id.item_my_panbi_tv_title, item.Source)
        holder.setText(R.id.item_my_panbi_tv_date, item.CreateTime + "  (" + item.ExpirationDate + ")")
        // For a Quantity of 50, type 1 gives "+50" and type 2 gives "-50". Any other type leaves
        // the text a recycled view already had.
        when (item.RecordType) {
            1 -> {
                holder.setText(R.id.item_my_panbi_tv_panbi, "+" + item.Quantity)
            }
            2 -> {
                holder.setText(R.id.item_my_panbi_tv_panbi, "-" + item.Quantity)
            }
        }
    }
}
