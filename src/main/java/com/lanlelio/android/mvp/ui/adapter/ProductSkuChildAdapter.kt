/*
 * Binds one selectable SKU property value as a text chip. A selected value gets white text on the
 * ff6e6e border background, and any other value gets color_1a text on the 666 border background.
 * setPosSelected keeps exactly one value selected whenever pos is in range.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse

import java.util.ArrayList

class ProductSkuChildAdapter(data: ArrayList<ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos.PropertyValues>? = ArrayList()) : BaseQuickAdapter<ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos.PropertyValues, BaseViewHolder>(R.layout.item_dialog_produtct_sku_child, data) {


    override fun convert(holder: BaseViewHolder, item: ProductDetailsResponse.ProductInfo.ProductPriceInfo.PropertyInfos.PropertyValues?){


        // A null item skips every setter, so the recycled view keeps whatever text and colors the
        // previous bind drew.
        if (item != null) {
            holder.setText(R.id.item_dialog_produtct_sku_child_tv,item.name);

            if(item.isSelect){
                holder.setTextColor(R.id.item_dialog_produtct_sku_child_tv,
                        mContext.resources.getColor(R.color.color_white));
                holder.setBackgroundRes(R.id.item_dialog_produtct_sku_child_tv,
                        R.drawable.border_ff6e6e_corners3);
            }else{
                holder.setTextColor(R.id.item_dialog_produtct_sku_child_tv,
                        mContext.resources.getColor(R.color.color_1a));
                holder.setBackgroundRes(R.id.item_dialog_produtct_sku_child_tv,
                        R.drawable.border_666_corners3);
            }
        }


    }

    /*
     *desc:选择某一个
     */
    fun setPosSelected(pos:Int){
         // Sets isSelect to true only at pos and false everywhere else. Unlike a toggle, tapping
         // the selected value again keeps it selected. For values [a, b, c], pos 2 selects only c,
         // and an out-of-range pos clears all three.
         data.forEachIndexed { index, values ->

             values.isSelect = index == pos;

         }

        notifyDataSetChanged();
     }
}
