/*
 * Binds the right-hand category grid, where each row shows a name, an image and a check or uncheck
 * icon taken from the item's isSelect flag. selectID flips that flag in the backing list and
 * rebinds every row. setPosSelect records one adapter position and rebinds only that row. When the
 * row at the recorded position is bound, its on-screen coordinates are read after layout and
 * posted on the default EventBus as a CommoditySearchEevnet.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.evnetbus.CommoditySearchEevnet
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import org.greenrobot.eventbus.EventBus

class CommodityTypeRightItemAdapter(data: ArrayList<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo> = arrayListOf()) :
    BaseQuickAdapter<CommodityTypeResponse.CommodityTypesInfo.ChildsInfo, BaseViewHolder>(R.layout.item_right_item_category,data) {

    /**
     * Adapter position whose screen location gets reported. The starting value of -1 matches no
     * row, so nothing is posted until setPosSelect is called.
     */
    private var mPosSelect = -1
    override fun convert(
        holder: BaseViewHolder,
        item: CommodityTypeResponse.CommodityTypesInfo.ChildsInfo?
    ) {
        item?.let {
            holder.setVisible(R.id.item_selected, true)
            holder.setText(R.id.item_name, it.name)

            // Disk caching is off, so each bind loads the image again unless Glide's memory cache
            // still holds it.
            GlideApp.with(mContext)
                    .load(it.image)
                    .apply(RequestOptions().centerCrop().placeholder(R.drawable.pic_hot_defauit))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.getView<ImageView>(R.id.item_img))



            if (item.isSelect) {
                holder.setImageResource(R.id.item_selected, R.mipmap.icon_check)
            } else {
                holder.setImageResource(R.id.item_selected, R.mipmap.icon_uncheck )
            }
            if (holder.adapterPosition == mPosSelect) {
                // Posting to the view's queue means the location is read once the bound view has
                // been laid out, not in the middle of convert.
                holder.itemView.post(object : Runnable {
                    override fun run() {
                        val rectf = IntArray(2)
                        holder.itemView.getLocationOnScreen(rectf)
                        EventBus.getDefault().post(CommoditySearchEevnet(rectf))
                    }
                })
            }
        }
    }

    fun selectID(position: Int){
        // This toggles rather than sets, so calling it twice with the same position restores the
        // original state.
        data[position].isSelect = !data[position].isSelect
        notifyDataSetChanged()
    }

    fun setPosSelect(posSelect: Int) {
        mPosSelect = posSelect
        // Rebinding this row runs convert, which is where the location event for the new position
        // is posted.
        notifyItemChanged(posSelect)
    }
}
