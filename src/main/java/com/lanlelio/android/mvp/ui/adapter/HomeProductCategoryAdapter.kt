/*
 * Binds product tiles for a home-page category list. Each item's image is loaded with a
 * placeholder, its name and formatted price are set, and the image view is sized with layout
 * params the item already carries.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.view.View

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.HomeResponse

class HomeProductCategoryAdapter(data: List<HomeResponse.CategoryInfo.ProductInfo> = emptyList()) : BaseQuickAdapter<HomeResponse.CategoryInfo.ProductInfo, BaseViewHolder>(R.layout.item_home_category_content, data) {
    override fun convert(holder: BaseViewHolder, item: HomeResponse.CategoryInfo.ProductInfo) {
        GlideApp.with(mContext)
                .load(item.ImageUrl)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pic_home_goods_default))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.item_home_category_content_iv))

        holder.setText(R.id.item_home_category_content_tv_productname, item.ProductName)

        // The price is passed as the format argument of the rmb_X string resource.
        holder.setText(R.id.item_home_category_content_tv_price, mContext.getString(R.string.rmb_X, item.Price))

        val imgId = holder.getView<View>(R.id.item_home_category_content_iv)

        val layoutParams = item.layoutParams

        // Assigning the item's own params on every bind keeps a recycled view from holding the
        // previous item's size.
        imgId.layoutParams = layoutParams

    }
}
