/*
 * Adapts a list of coupon entries, empty by default, to rows inflated from item_pay_coupon through
 * BaseQuickAdapter, which calls convert once for each bound row.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse

class CouponCategoryListAdapter(data: List< CouponCategoryListResponse.CouponInfo> = emptyList()):BaseQuickAdapter<CouponCategoryListResponse.CouponInfo,BaseViewHolder>(R.layout.item_pay_coupon,data){
    override fun convert(holder: BaseViewHolder, item: CouponCategoryListResponse.CouponInfo) {
    }
}
