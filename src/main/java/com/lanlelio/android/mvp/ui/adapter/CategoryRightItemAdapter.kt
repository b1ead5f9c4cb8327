/*
 * Binds one subcategory cell. It shows the cell's name and a centre-cropped image loaded through
 * Glide, with a placeholder shown until the image arrives.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse

class CategoryRightItemAdapter(data:ArrayList<ProductCategoryResponse.CategoryInfo.Childsfo> = ArrayList())
    :BaseQuickAdapter<ProductCategoryResponse.CategoryInfo.Childsfo,BaseViewHolder>(R.layout.item_right_item_category,data) {
    override fun convert(helper: BaseViewHolder, item: ProductCategoryResponse.CategoryInfo.Childsfo?) {
        item?.run {
            helper.setText(R.id.item_name,item.name)
            // Glide loads into the cell's ImageView and replaces any earlier request on that view.
            // Disk caching is off, so images are never stored on disk, and dontAnimate shows them
            // without a transition.
            GlideApp.with(mContext)
                    .load(item.imageUrl)
                    .apply(RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.pic_hot_defauit))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(helper.getView<ImageView>(R.id.item_img))
        }
    }
}
