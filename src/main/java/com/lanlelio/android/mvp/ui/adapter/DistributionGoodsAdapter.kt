/*
 * Binds the goods rows of a distributor order, showing the name, the pay amount prefixed with "¥ "
 * and an image. The image is center-cropped and then given rounded corners of radius 10. The same
 * default drawable is shown while loading and on failure, and disk caching is off.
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

class DistributionGoodsAdapter(data: ArrayList<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo> = ArrayList())
    : BaseQuickAdapter<DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo, BaseViewHolder>(R.layout.item_distribution_goods_more, data) {
    override fun convert(holder: BaseViewHolder, item: DistributorOrderResponse.DistributorOrderInfo.GoodsListInfo) {
        holder.setText(R.id.item_tv_name, item.GoodsName)
        holder.setText(R.id.item_tv_price, "¥ " + item.PayMoney)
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
