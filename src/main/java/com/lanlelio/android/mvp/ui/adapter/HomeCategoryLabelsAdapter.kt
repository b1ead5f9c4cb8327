/*
 * Shows category labels as selectable chips, where each item's selected flag picks the chip's
 * background and text color. setPosSelect rewrites the flags and rebinds every row, so convert
 * then draws the new highlight.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse

class HomeCategoryLabelsAdapter(data: ArrayList<ProductCategoryResponse.CategoryInfo> = ArrayList()) : BaseQuickAdapter<ProductCategoryResponse.CategoryInfo, BaseViewHolder>(R.layout.item_home_category_label, data) {
    override fun convert(holder: BaseViewHolder, item: ProductCategoryResponse.CategoryInfo) {
        holder
                .setText(R.id.item_tv_name, item.name)
                .also {
                    // Both branches set background and color, so a recycled holder never keeps the
                    // previous item's highlight.
                    if (item.isSelect){
                        it
                                .setBackgroundRes(R.id.item_tv_name, R.drawable.shape_select_label_bg)
                                .setTextColor(R.id.item_tv_name, mContext.resources.getColor(R.color.color_white))

                    }else{
                        it
                                .setBackgroundRes(R.id.item_tv_name, R.drawable.shape_label_bg)
                                .setTextColor(R.id.item_tv_name, mContext.resources.getColor(R.color.color_666))
                    }
                }
    }

    fun setPosSelect(p: Int) {
        // Only index p stays selected. For example, p = 2 selects just the third label, and an
        // index outside the list, such as -1, clears every selection.
        data.forEachIndexed { index, categoryInfo -> categoryInfo.isSelect = p == index }
        notifyDataSetChanged()
    }

}
