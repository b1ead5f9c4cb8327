/*
 * Binds each product in a seller's pre-order cart to a row showing its image, title, SKU
 * properties, unit price, quantity, memo and freight. Price and freight are formatted through the
 * rmb_X string resource.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse

class PreOrderChildAdapter(datas: List<PreOrderListResponse.ShoppingcartInfo.Seller.Product> = mutableListOf())
    : BaseQuickAdapter<PreOrderListResponse.ShoppingcartInfo.Seller.Product, BaseViewHolder>(R.layout.item_preorder_child, datas) {

    override fun convert(holder: BaseViewHolder, item: PreOrderListResponse.ShoppingcartInfo.Seller.Product) {
        // Glide shows the default placeholder until the image loads, then cross-fades the image
        // in.
        GlideApp.with(mContext).load(item.ImageUrl).apply(RequestOptions().placeholder(R.drawable.pic_website_default)).transition(DrawableTransitionOptions().crossFade()).into(holder.getView<ImageView>(R.id.item_preorderorder_child_iv_img))
        holder.setText(R.id.item_preorderorder_child_tv_title, item.Title)
        // Null SkuProperties get an empty string, so a recycled row does not keep the previous
        // product's text.
        if(item.SkuProperties!=null){
            holder.setText(R.id.item_preorderorder_child_tv_skuPropertiesText, item.SkuProperties.toString())
        }else{
            holder.setText(R.id.item_preorderorder_child_tv_skuPropertiesText, "")
        }
        holder.setText(R.id.item_preorderorder_child_tv_price,mContext.getString(R.string.rmb_X, item.SkuPrice))
        // Quantity is shown with an "x" prefix, so 3 becomes "x3".
        holder.setText(R.id.item_preorderorder_child_tv_number, "x"+item.Quantity) //数量
        holder.setText(R.id.item_preorderorder_child_tv_remark,item.Memo)


        holder.setText(R.id.item_preorderorder_child_tv_freight,mContext.getString(R.string.rmb_X, item.Freight))
    }
}
