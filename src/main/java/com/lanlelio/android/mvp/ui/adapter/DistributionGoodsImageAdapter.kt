/*
 * Shows only the image of each goods item in a distributor order. It uses the same request options
 * as the goods list rows: center-crop, then radius-10 rounded corners, one default drawable for
 * both loading and error, and no disk cache.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse

class DistributionGoodsImageAdapter(data: ArrayList<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo> = ArrayList())
    : BaseQuickAdapter<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo, BaseViewHolder>(R.layout.item_distribution_goods_image, data) {
    override fun convert(holder: BaseViewHolder, item: DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo) {
        // With disk caching off, each bind fetches the image again unless Glide's memory cache,
        // which stays on here, still holds it.
        val options: RequestOptions = RequestOptions()
                .placeholder(R.drawable.pic_list_goods_default)
                .error(R.drawable.pic_list_goods_default)
                .transforms(CenterCrop(), RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(mContext)
                .load(item.GoodsImg)
                .apply(options)
                .into((holder.getView(R.id.item_iv_img) as ImageView))
    }

}
