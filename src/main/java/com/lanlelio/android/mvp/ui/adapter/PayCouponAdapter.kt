/*
 * Renders the user's coupons in the pay-coupon row, styled red when IsValid is true and grey with
 * a used or expired badge otherwise. When isShowCheckBox is set, each row shows a checkbox bound
 * to isCheck in place of the status badge. setPosChecked keeps at most one coupon checked and then
 * redraws the list. The host receives taps on the receive button through the adapter's child-click
 * listener.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import android.view.View
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.view.MyHtmlTagHandler

class PayCouponAdapter @JvmOverloads constructor(data: List<CouponCategoryListResponse.CouponInfo> = emptyList())
    : BaseQuickAdapter<CouponCategoryListResponse.CouponInfo, BaseViewHolder>(R.layout.item_pay_coupon, data) {

    override fun convert(holder: BaseViewHolder, item: CouponCategoryListResponse.CouponInfo) {
        holder.addOnClickListener(R.id.item_pay_coupon_tv_receive_coupon)
        holder.setText(R.id.item_pay_coupon_tv_title, item.ActivityTitle);
        holder.setText(R.id.item_pay_coupon_tv_CouponText, item.CouponText);
        // Shows the validity period as the begin time, the separator " 至 ", then the end time.
        holder.setText(R.id.item_pay_coupon_tv_time, item.ValidBeginTime +" 至 "+ item.ValidEndTime);
        // Each branch sets the texts, colours and backgrounds that the other branch also sets,
        // because a recycled holder would otherwise keep the look of an earlier row. For the same
        // reason, the valid branch clears the status text and its background.
        if (item.IsValid) {
            holder.setText(R.id.item_pay_coupon_tv_status, "")
            holder.setBackgroundRes(R.id.item_pay_coupon_tv_status, 0)
            holder.setBackgroundRes(R.id.item_pay_coupon_left, R.drawable.pic_red_bg_coupons)
            holder.setBackgroundRes(R.id.item_pay_coupon_right, R.drawable.pic_bg_quan_red2_right)
            holder.setText(R.id.item_pay_coupon_tv_amount, Html.fromHtml("<myfont color=#FF403A size=26px;><myfont size=26px;>" + item.Amount.toString() + "</myfont>元", null, MyHtmlTagHandler("myfont")))
            holder.setTextColor(R.id.item_pay_coupon_tv_amount, mContext.resources.getColor(R.color.color_FF403A))
            holder.setTextColor(R.id.item_pay_coupon_tv_CouponText,mContext.resources.getColor(R.color.color_FF403A));
            holder.setTextColor(R.id.item_pay_coupon_tv_title, mContext.resources.getColor(R.color.color_04050C_ccc))
        } else {
            holder.setBackgroundRes(R.id.item_pay_coupon_left, R.drawable.pic_gray_bg_coupons)
            holder.setBackgroundRes(R.id.item_pay_coupon_right, R.drawable.pic_bg_quan_gray2_right)
            holder.setText(R.id.item_pay_coupon_tv_amount, Html.fromHtml("<myfont color=#a9a9a9 size=26px;><myfont size=26px;>" + item.Amount.toString() + "</myfont>元", null, MyHtmlTagHandler("myfont")))
            holder.setTextColor(R.id.item_pay_coupon_tv_amount, mContext.resources.getColor(R.color.color_a9a9a9))
            holder.setTextColor(R.id.item_pay_coupon_tv_CouponText,mContext.resources.getColor(R.color.color_a9a9a9));
            holder.setTextColor(R.id.item_pay_coupon_tv_title, mContext.resources.getColor(R.color.color_a9a9a9))
            holder.setBackgroundRes(R.id.item_pay_coupon_tv_status, R.drawable.coupon_status_border)
            // An invalid coupon is badged "已使用" (used) when IsUsed is true and "已过期" (expired)
            // otherwise.
            if (item.IsUsed){
                holder.setText(R.id.item_pay_coupon_tv_status, "已使用")
            }else{
                holder.setText(R.id.item_pay_coupon_tv_status, "已过期")
            }
        }

        if (item.isShowCheckBox) {
            holder.getView<CheckBox>(R.id.item_pay_coupon_cb_check).visibility = View.VISIBLE
        } else {
            holder.getView<CheckBox>(R.id.item_pay_coupon_cb_check).visibility = View.GONE
        }
        // The status badge is visible only when the checkbox is hidden, so the two never show
        // together.
        holder.setVisible(R.id.item_pay_coupon_tv_status, !item.isShowCheckBox)
        if (item.isShowCheckBox) {
            item.CouponType
        }
        holder.setChecked(R.id.item_pay_coupon_cb_check, item.isCheck)
    }


    /**
     * Toggles the item at pos and unchecks every other item. If index 2 is checked, pos 2 leaves
     * none checked and pos 0 leaves only index 0 checked. A pos outside the list unchecks all of
     * them.
     */
    fun setPosChecked(pos: Int) {
        data.forEachIndexed { index, couponInfo ->
            if(pos == index){
                couponInfo.isCheck = !couponInfo.isCheck
            }else{
                couponInfo.isCheck = false
            }

        }
        notifyDataSetChanged()
    }

}
