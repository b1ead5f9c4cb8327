/*
 * Renders the left column of commodity types with the same two looks as the category list:
 * selected items get a white row and a red label, and the others are grey. convert starts from the
 * selected resource set and swaps in the unselected one when isSelect is false. setPosSelect
 * writes the flags.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse

class CommodityTypeLeftAdapter(data:ArrayList<CommodityTypeResponse.CommodityTypesInfo> = ArrayList()):
        BaseQuickAdapter<CommodityTypeResponse.CommodityTypesInfo,BaseViewHolder>(R.layout.item_left_category,data){
    override fun convert(helper: BaseViewHolder, item: CommodityTypeResponse.CommodityTypesInfo?) {
        item?.run {
            helper.run {
                setText(R.id.item_category_name,item.name)
                var color1 = R.drawable.shape_red_corner
                var color = mContext.resources.getColor(R.color.color_white)
                var color2 = R.color.color_white
                // The defaults are the selected look, and only the unselected case overrides all
                // three values, so every bind sets all three view properties.
                if (!item.isSelect){
                    color1 = R.color.color_f5
                    color = mContext.resources.getColor(R.color.color_333)
                    color2 = R.color.color_f5
                }
                setBackgroundRes(R.id.item_ll_bg,color2)
                setBackgroundRes(R.id.item_category_name,color1)
                setTextColor(R.id.item_category_name,color)
            }
        }
    }

    //设置选中 刷新界面
    fun setPosSelect(select:Int){
        var tabList = data
        tabList.forEachIndexed { index, categoryInfo ->
            categoryInfo.isSelect = index == select
        }
        notifyDataSetChanged()

    }

}
