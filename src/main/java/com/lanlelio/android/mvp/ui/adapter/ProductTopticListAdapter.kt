/*
 * Binds a topic's product list into the shared category list item layout. Each row shows a cached
 * product image, the price formatted through the rmb_X string resource, and the product name
 * tagged according to its platform.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.tagtext.TagTextView

/**
 * desc : 专题中的商品列表
 */
class ProductTopticListAdapter(data: List<ProductTopticListResponse.ProductInfo> = emptyList()) : BaseQuickAdapter<ProductTopticListResponse.ProductInfo, BaseViewHolder>(R.layout.item_buy_product_category_list, data) {

    override fun convert(holder: BaseViewHolder, item: ProductTopticListResponse.ProductInfo) {

        // DiskCacheStrategy.ALL keeps both the downloaded original and the decoded result on disk.
        // The placeholder is shown until the image arrives.
        GlideApp
                .with(mContext)
                .load(item.ImageUrl)
                .apply(RequestOptions().placeholder(R.drawable.pic_list_goods_default))
                .transition(DrawableTransitionOptions().crossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.getView<ImageView>(R.id.item_buy_category_content_iv));

        holder.setText(R.id.item_buy_category_content_tv_price, mContext.getString(R.string.rmb_X, item.Price));

        //按平台设置商品名标签
        val mTextView: TagTextView = holder.getView(R.id.item_buy_category_content_tv_productname)
        // Platform and ProductName are forced non-null here, so an item missing either value
        // throws a NullPointerException during binding.
        Tool.setTagText(item.Platform!!, mTextView,item.ProductName!!);
    }


}
