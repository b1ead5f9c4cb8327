/*
 * Fills home banner rows from topic data items. It builds a loadable URL from Path and loads it
 * centre-cropped with Glide, using a default picture as both placeholder and error image, with no
 * disk cache. It then sets the title and alt text into two text views.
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
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse

class HomeActiveBannerAdapter @JvmOverloads constructor(data: List<NewHomeResponse.TopicInfo.TopicDataInfo.DataListItem> = emptyList()) :
        BaseQuickAdapter<NewHomeResponse.TopicInfo.TopicDataInfo.DataListItem, BaseViewHolder>(R.layout.item_home_activebanner_content, data) {

    override fun convert(holder: BaseViewHolder, item: NewHomeResponse.TopicInfo.TopicDataInfo.DataListItem) {
        val pic_url: String?
        pic_url = if (item.Path!!.contains("http")) { //如果包含http就不用拼接
            item.Path
        }else{
            "https:" + item.Path
        }

         GlideApp.with(mContext).load(pic_url)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pic_activity_default)
                        .error(R.drawable.pic_activity_default)
                        .centerCrop())
                .transition(DrawableTransitionOptions().crossFade())
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.getView<ImageView>(R.id.item_home_activebanner_content_iv))

        holder.setText(R.id.item_activebanner_title,item.Title)
        holder.setText(R.id.item_activebanner_title2,item.Alt)
    }
}
