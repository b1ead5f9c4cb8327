/*
 * Renders the left category column. The selected entry gets a white row and a red label with white
 * text, and the others get a grey row with dark text. Each item's isSelect flag holds the state:
 * setPosSelect writes it and convert reads it.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse

class CategoryLeftAdapter(data:ArrayList<ProductCategoryResponse.CategoryInfo> = ArrayList()):
        BaseQuickAdapter<ProductCategoryResponse.CategoryInfo,BaseViewHolder>(R.layout.item_left_category,data){
    override fun convert(helper: BaseViewHolder, item: ProductCategoryResponse.CategoryInfo?) {
        // A null item binds nothing.
        item?.run {
            helper.run {
                setText(R.id.item_category_name,item.name)
                if (item.isSelect){
                    setBackgroundRes(R.id.item_ll_bg,R.color.color_white)
                    setBackgroundRes(R.id.item_category_name,R.drawable.shape_red_corner)
                    setTextColor(R.id.item_category_name,mContext.resources.getColor(R.color.color_white))
                }else {
                    setBackgroundRes(R.id.item_ll_bg,R.color.color_f5)
                    setBackgroundRes(R.id.item_category_name,R.color.color_f5)
                    setTextColor(R.id.item_category_name,mContext.resources.getColor(R.color.color_333))
                }
            }
        }
    }

    //设置选中 刷新界面
    fun setPosSelect(select:Int){
        var tabList = data
        // Every flag is rewritten, so exactly one item is selected when select is in range, and
        // none when it is not, e.g. -1.
        tabList.forEachIndexed { index, categoryInfo ->
            categoryInfo.isSelect = index == select
        }
        notifyDataSetChanged()

    }

}
