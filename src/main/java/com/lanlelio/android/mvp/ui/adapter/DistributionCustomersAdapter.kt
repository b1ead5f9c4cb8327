/*
 * Binds ranked rows of a distributor's customers or team, giving each row a two-digit serial
 * number from its adapter position. The first three ranks get their own badge backgrounds with
 * white text, and the rest are drawn plain. Avatars load as circles with both disk and memory
 * caching off. The level badge uses a grey style only for the level name "普通会员" and a second style
 * for any other value. The last active time, registration time and commission text are shown as
 * given.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorClientListResponse

class DistributionCustomersAdapter(data: ArrayList<DistributorClientListResponse> = ArrayList()) : BaseQuickAdapter<DistributorClientListResponse, BaseViewHolder>(R.layout.item_distribution_customers_or_team, data) {
    override fun convert(holder: BaseViewHolder, item: DistributorClientListResponse) {
        val mTvSerialNumber = holder.getView<TextView>(R.id.item_tv_serial_number)
        // The rank comes from the holder's position, so position 0 becomes rank 1 and the number
        // follows list order.
        val position = holder.adapterPosition
        val num = position + 1
        when (num) {
            1 -> {
                mTvSerialNumber.setBackgroundResource(R.drawable.serial_number_bg1)
                mTvSerialNumber.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            2 -> {
                mTvSerialNumber.setBackgroundResource(R.drawable.serial_number_bg2)
                mTvSerialNumber.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            3 -> {
                mTvSerialNumber.setBackgroundResource(R.drawable.serial_number_bg3)
                mTvSerialNumber.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            else -> {
                // Every branch sets both the background and the text colour, because recycled
                // holders keep the styling of the rows they showed before.
                mTvSerialNumber.setBackgroundResource(R.color.color_white)
                mTvSerialNumber.setTextColor(mContext.resources.getColor(R.color.color_333))
            }
        }
        // Example: position 4 gives num 5 and the text "05", while position 11 gives num 12 and
        // the text "12".
        if (num > 9) {
            mTvSerialNumber.text = num.toString()
        } else {
            mTvSerialNumber.text = "0$num"
        }
        GlideApp.with(mContext)
                .load(item.Avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.drawable.pic_photo_default))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true) //不使用内存缓存
                .into(holder.getView<ImageView>(R.id.item_iv_photo))
        holder.setText(R.id.item_tv_name, item.NickName)
        holder.setText(R.id.item_tv_state, item.LevelName)
        // This is an exact string match, so any other text, including null, takes the second
        // style.
        if (item.LevelName == "普通会员") {
            holder.setTextColor(R.id.item_tv_state, mContext.resources.getColor(R.color.color_999))
            holder.setBackgroundRes(R.id.item_tv_state, R.drawable.btn_999_border_corners20)
        } else {
            holder.setTextColor(R.id.item_tv_state, mContext.resources.getColor(R.color.color_9A5B43))
            holder.setBackgroundRes(R.id.item_tv_state, R.drawable.distribution_level_bg2)
        }
        holder.setText(R.id.item_tv_lately_time, "最近分销：" + item.LastActiveTime)
        holder.setText(R.id.item_tv_register_time, "注册日期：" + item.CreateTime)
        holder.setText(R.id.item_tv_price, item.SubCommission)
    }
}
