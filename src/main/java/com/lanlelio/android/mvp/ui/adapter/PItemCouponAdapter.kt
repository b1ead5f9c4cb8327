/*
 * Shows claimable coupons in the shared pay-coupon row layout, always with the red styling and
 * with the checkbox and status text hidden. Each row shows either the received icon or the receive
 * button, depending on HasReceived. Taps on the receive button reach the host through the
 * adapter's child-click listener. The host can then call setPosChecked to mark that coupon as
 * received and redraw the list.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.view.MyHtmlTagHandler

class PItemCouponAdapter @JvmOverloads constructor(data: List<CouponListResponse.CouponItemInfo> = emptyList())
    : BaseQuickAdapter<CouponListResponse.CouponItemInfo, BaseViewHolder>(R.layout.item_pay_coupon, data) {

    override fun convert(holder: BaseViewHolder, item: CouponListResponse.CouponItemInfo) {
        holder.addOnClickListener(R.id.item_pay_coupon_tv_receive_coupon)
        holder.setText(R.id.item_pay_coupon_tv_title, item.Name);
        holder.setText(R.id.item_pay_coupon_tv_CouponText, "满" + item.AchieveAmount + "元可用");
        // Every "00" substring and every colon are removed from EndTime before it is appended
        // after the prefix.
        holder.setText(R.id.item_pay_coupon_tv_time, "有限期到" + item.EndTime?.replace("00","")?.replace(":",""));
        holder.setText(R.id.item_pay_coupon_tv_status, "")
        holder.setBackgroundRes(R.id.item_pay_coupon_tv_status, 0)
        holder.setBackgroundRes(R.id.item_pay_coupon_left, R.drawable.pic_red_bg_coupons)
        holder.setBackgroundRes(R.id.item_pay_coupon_right, R.drawable.pic_bg_quan_red2_right)
        // The amount is built as HTML with custom myfont tags, and MyHtmlTagHandler turns those
        // tags into sized and coloured spans.
        holder.setText(R.id.item_pay_coupon_tv_amount, Html.fromHtml("<myfont color=#FF403A size=40px;><myfont size=28px;>" + item.Amount.toString() + "</myfont>元", null, MyHtmlTagHandler("myfont")))
        holder.setTextColor(R.id.item_pay_coupon_tv_amount, mContext.resources.getColor(R.color.color_FF403A))
        holder.setTextColor(R.id.item_pay_coupon_tv_CouponText, mContext.resources.getColor(R.color.color_FF403A))
        holder.setTextColor(R.id.item_pay_coupon_tv_title, mContext.resources.getColor(R.color.color_04050C_ccc))
        holder.getView<CheckBox>(R.id.item_pay_coupon_cb_check).visibility = View.GONE
        holder.getView<TextView>(R.id.item_pay_coupon_tv_status).visibility = View.GONE
        // Only a HasReceived of 1 counts as received; null or any other value shows the receive
        // button instead.
        if(item.HasReceived !=null && item.HasReceived == 1 ){
            holder.getView<ImageView>(R.id.item_pay_coupon_iv_status).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.item_pay_coupon_tv_receive_coupon).visibility = View.GONE
        }else{
            holder.getView<ImageView>(R.id.item_pay_coupon_iv_status).visibility = View.GONE
            holder.getView<TextView>(R.id.item_pay_coupon_tv_receive_coupon).visibility = View.VISIBLE
        }
    }


    /**
     * Sets HasReceived to 1 on the item whose index equals pos and leaves the others unchanged. A
     * pos outside the list changes nothing but still redraws every row.
     */
    fun setPosChecked(pos: Int) {
        var index :Int = 0;
        data.forEach {
            if(pos == index){
                it.HasReceived = 1
            }
            index++
        }
        notifyDataSetChanged()
    }

}
