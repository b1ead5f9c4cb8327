/*
 * Loads each String item into the item_image layout's ImageView through GlideApp. Images are
 * center-cropped and then rounded, and the pic_hot_defauit drawable is shown when a load fails.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R

/**
 * desc : 确认订单：商品更多商铺层适配器
 */
class PreOrderMoreGroupAdapter(data: MutableList<String> = ArrayList()) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, data) {
    override fun convert(holder: BaseViewHolder, item: String){
        // Transforms run in order, crop first and then RoundedCorners with a 15 pixel radius.
        // RESOURCE disk caching stores the transformed result, so rebinding the same item skips
        // decoding and transforming again.
        val options = RequestOptions()
                .error(R.drawable.pic_hot_defauit)
                .transforms(CenterCrop(),RoundedCorners(15))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        GlideApp
                .with(mContext!!)
                .load(item )
                .apply(options)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView<ImageView>(R.id.item_img))

    }


}
