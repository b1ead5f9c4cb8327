/*
 * Combines two coupon category list responses, as a BiFunction for zip, into a list of their
 * TotalRecord counts: index 0 from the first, index 1 from the second.
 */
package com.lanlelio.android.rx.function

import android.os.Build
import androidx.annotation.RequiresApi

import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse

import io.reactivex.functions.BiFunction

@RequiresApi(Build.VERSION_CODES.N)
class FunctionCouponCount2 : BiFunction<CouponCategoryListResponse, CouponCategoryListResponse, List<Int>> {
    override fun apply(t1: CouponCategoryListResponse, t2: CouponCategoryListResponse): List<Int> {
        return mutableListOf(t1.TotalRecord,t2.TotalRecord).toMutableList()
    }
}
