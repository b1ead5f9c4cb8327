/*
 * Binds product rows in a category list: the image loads through Glide, the price through the
 * rmb_X string, and the product name goes through Tool.setTagText with its platform tag.
 * onViewRecycled clears each row's image request, so a recycled row does not show an earlier
 * image.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.utils.Tool
import com.lanlelio.android.view.tagtext.TagTextView

/*
 *@描述 购买商品：类目列表adapter
 */
class BuyProductCategoryListAdapter(data: List<ProductListResponse.ProductInfo> = listOf()) :
    BaseQuickAdapter<ProductListResponse.ProductInfo, BaseViewHolder>(R.layout.item_buy_product_category_list, data) {

    override fun convert(holder: BaseViewHolder, item: ProductListResponse.ProductInfo) {

        // The placeholder shows until the image arrives. skipMemoryCache(true) makes every bind
        // bypass Glide's memory cache, so scrolling back loads the image again from disk or the
        // network.
        GlideApp.with(mContext)
            .load(item.imageUrl)
            .apply(RequestOptions().placeholder(R.drawable.pic_list_goods_default))
            .transition(DrawableTransitionOptions().crossFade())
            .skipMemoryCache(true)
            .into(holder.getView<ImageView>(R.id.item_buy_category_content_iv))

        holder.setText(R.id.item_buy_category_content_tv_price, mContext.getString(R.string.rmb_X, item.price))// 价格
        // Both platform and productName are asserted non-null; a null value throws when the row is
        // bound.
        Tool.setTagText(
            item.platform!!, holder.getView<TagTextView>(R.id.item_buy_category_content_tv_productname),
            item.productName!!
        )

    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Clearing cancels any pending load for this view and releases the image it holds.
        val imageView = holder.getView<ImageView>(R.id.item_buy_category_content_iv)
        if (imageView != null) {
            GlideApp.with(mContext).clear(imageView)
        }

    }
}
