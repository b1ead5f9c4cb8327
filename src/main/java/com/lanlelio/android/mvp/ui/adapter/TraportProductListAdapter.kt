/*
 * Binds the products of a transport submission into rows with a Glide-loaded image, ID, title,
 * price, quantity, weight and heavy/sensitive tags. Unlike the other adapters here, the
 * constructor has no default list, so the caller must pass one.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.view.OrderProductTagTextView

class TraportProductListAdapter (data: MutableList<SubmitTraportLogistiscsListResponse.Product>)
    :BaseQuickAdapter<SubmitTraportLogistiscsListResponse.Product,BaseViewHolder>(R.layout.item_submittraport_type_prodcut_list_content, data){
    override fun convert(holder: BaseViewHolder, item: SubmitTraportLogistiscsListResponse.Product) {
        // The placeholder shows until the image loads, and the cross-fade animates the swap.
        GlideApp.with(mContext)
                .load(item.ImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_list_goods_default))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView<ImageView>(R.id.item_submittraport_type_product_list_content_iv_img))
        holder.setText(R.id.item_submittraport_type_product_list_content_tv_product_id,"商品ID:${item.ProductId}")
        holder.setText(R.id.item_submittraport_type_product_list_content_tv_title,item.Title)
        // A positive TotalAmount wins, and zero or negative falls back to SkuPrice. For example,
        // TotalAmount 0 with SkuPrice 15 shows the rmb_X text for 15.
        holder.setText(R.id.item_submittraport_type_product_list_content_tv_price,mContext.getString(R.string.rmb_X,if (item.TotalAmount > 0) item.TotalAmount else item.SkuPrice))
        holder.setText(R.id.item_submittraport_type_product_list_content_tv_num,"x${item.Quantity}")
        holder.setText(R.id.item_submittraport_type_product_list_content_tv_productweight,"商品重量：${item.WeightText}")
        val tagter = holder.getView<OrderProductTagTextView>(R.id.item_submittraport_type_product_list_content_ordertagtext)
        // The tag view works out its own visibility from the two flags, so it is reset on every
        // bind.
        tagter.visibility = tagter.getTraportProductTags(item.IsHeavy,item.IsSensitive)
    }
}
