/*
 * Binds product cards for a home-page section whose style depends on a type fixed at construction.
 * Type 1 draws hot-sale styling with a HOT tag, and any other value draws a white card with a SALE
 * tag. Each bind loads the image through Glide, applies the style for the type, then writes the
 * price.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.annotation.SuppressLint

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.NewHomeResponse

/**
 * 首页全球热购,热卖专区通用
 *
 */
class HomeGlobalHotAdapter(private val mType: Int, data: ArrayList<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem> = ArrayList()) : BaseQuickAdapter<NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem, BaseViewHolder>(R.layout.item_home_globalhot_content, data) {
        @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: NewHomeResponse.HotsellOrSpecialOfferInfo.DataListInfo.DataListItem) {
        GlideApp.with(mContext)
                .load(if (item.Path?.contains("http") == true) item.Path else "https:" + item.Path)
                .apply(RequestOptions().error(R.drawable.pic_hot_defauit).centerCrop())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.item_home_globalhot_content_iv))

        // Because mType never changes, every row in one adapter takes the same branch. Both
        // branches set all four properties, so recycled views are fully restyled.
        if (mType==1){
            holder
            .setBackgroundRes(R.id.item_home_globalhot_content_ll,R.drawable.item_hot_bg)
            .setBackgroundRes(R.id.item_home_globalhot_content_tv_type, R.drawable.shape_hot_bg)
            .setTextColor(R.id.item_home_globalhot_content_tv_type, mContext.resources.getColor(R.color.color_F84B4B))
            .setText(R.id.item_home_globalhot_content_tv_type, "HOT")
        }else{
            holder
            .setBackgroundRes(R.id.item_home_globalhot_content_ll,R.color.color_white)
            .setBackgroundRes(R.id.item_home_globalhot_content_tv_type, R.drawable.shape_hot_special_bg)
            .setTextColor(R.id.item_home_globalhot_content_tv_type, mContext.resources.getColor(R.color.color_FFBD67))
            .setText(R.id.item_home_globalhot_content_tv_type, "SALE")
        }

        holder.setText(R.id.item_home_globalhot_content_tv_price,item.Price.toString())
    }
}
