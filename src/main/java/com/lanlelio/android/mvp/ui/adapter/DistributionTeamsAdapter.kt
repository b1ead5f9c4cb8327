/*
 * Fills each item_distribution_customers_or_team row for one team member: a serial-number badge, a
 * circular avatar, nickname, subordinate count, last distribution time, registration date and
 * commission. The serial number comes from the holder's adapter position plus one, not from the
 * item, so it follows list order. Avatars load through GlideApp with both disk and memory caching
 * turned off and a default placeholder, so every bind requests the image again.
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
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorTeamListResponse

/**
 *    desc   :我的团队列表的adapter
 */
class DistributionTeamsAdapter @JvmOverloads constructor(data: ArrayList<DistributorTeamListResponse> = ArrayList()) :
BaseQuickAdapter<DistributorTeamListResponse,BaseViewHolder>(R.layout.item_distribution_customers_or_team,data) {

    /**
     * Implement this method and use the holder to adapt the view to the given item.
     *
     * @param holder A fully initialized holder.
     * @param item   The item that needs to be displayed.
     */
    override fun convert(holder: BaseViewHolder, item: DistributorTeamListResponse) {

        //序号
        val textView: TextView = holder.getView(R.id.item_tv_serial_number)
       //序号从1开始
        val num : Int = holder.adapterPosition+1
        // Rows 1 to 3 get their own badge drawables with white text. Every other row resets to a
        // white background and 333 text, so a recycled top-three view loses its style.
        when(num){
            1 ->{
                textView.setBackgroundResource(R.drawable.serial_number_bg1)
                textView.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            2 ->{
                textView.setBackgroundResource(R.drawable.serial_number_bg2)
                textView.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            3 ->{
                textView.setBackgroundResource(R.drawable.serial_number_bg3)
                textView.setTextColor(mContext.resources.getColor(R.color.color_white))
            }
            else ->{
                textView.setBackgroundResource(R.color.color_white)
                textView.setTextColor(mContext.resources.getColor(R.color.color_333))
            }
        }

        //小于10，个位数序号前面补“0”
        if (num > 9){
            textView.setText("$num")
        }else{
            // Numbers below 10 get a leading zero: position 4 gives num 5, shown as "05", while
            // position 9 gives 10, shown as "10".
            textView.setText("0$num")
        }

        //用户头像
        GlideApp.with(mContext).load(item.Avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop())
                .placeholder(R.drawable.pic_photo_default))
            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(holder.getView<ImageView>(R.id.item_iv_photo))

        //用户名称
        holder.setText(R.id.item_tv_name,item.NickName)

        //下级人数
        holder.setText(R.id.item_tv_state,"下级人数：${item.SubMemberQuantity}")
        // The count label is styled red with a rounded red shape for every member, whatever the
        // count.
        holder.setTextColor(R.id.item_tv_state,mContext.resources.getColor(R.color.color_F84B4B))
        holder.setBackgroundRes(R.id.item_tv_state,R.drawable.shape_red_corners15)

        //最近分销时间
        holder.setText(R.id.item_tv_lately_time,"最近分销：${item.LastActiveTime}")

        //注册日期
        holder.setText(R.id.item_tv_register_time,"注册日期：${item.CreateTime}")
        //收益明细
        holder.setText(R.id.item_tv_price,item.SubCommission)
    }
}
