/*
 * Builds the right category panel, where each row holds one group of subcategories shown in its
 * own three-column grid. Tapping a cell opens the product list screen, with that subcategory's id
 * and name passed as extras.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.ui.activity.ProductListAc

class CategoryRightAdapter(data:ArrayList<List<ProductCategoryResponse.CategoryInfo.Childsfo>> = ArrayList()):
        BaseQuickAdapter<List<ProductCategoryResponse.CategoryInfo.Childsfo>,BaseViewHolder>(R.layout.item_right_category, data){


    override fun convert(helper: BaseViewHolder, item: List<ProductCategoryResponse.CategoryInfo.Childsfo>?) {
        item?.run{
            // Only the first row hides its divider, so the groups are separated without a leading
            // line.
            if (helper.adapterPosition == 0){
                helper.setVisible(R.id.item_view,false)
            }else{
                helper.setVisible(R.id.item_view,true)
            }
            // A new inner adapter and layout manager are attached on every bind, replacing
            // whatever a recycled view held.
            val adapter = CategoryRightItemAdapter()
            var recyclerView = helper.getView<RecyclerView>(R.id.recycler_item)
            recyclerView.layoutManager = GridLayoutManager(mContext,3)
            val layoutManager =  recyclerView.layoutManager as GridLayoutManager
            layoutManager.canScrollVertically()
            adapter.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    var intent = Intent(mContext,ProductListAc::class.java)
                    // position indexes this row's own group, captured as item, not the outer list
                    // of groups.
                    intent.putExtra("PRODUCT_ID",item[position]?.id)
                    intent.putExtra("KEYWORDS",item[position]?.name)
                    mContext.startActivity(intent)
                }

            })
            recyclerView.adapter = adapter
            adapter.replaceData(this)
        }
    }
}
