/*
 * Contract for loading coupon categories; the model returns a CouponCategoryListResponse, the same
 * type the coupon list contract uses.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse

import io.reactivex.Observable

/**
 * 优惠券分类接口
 */
interface CouponContract {

    /**
     * updateCouponCategory takes no arguments, so the category data does not reach the view
     * through this call.
     */
    interface View {


        /**
         * 优惠券分类接口
         */
        fun updateCouponCategory()
    }

    interface Presenter {

        /**
         * 优惠券分类接口
         */
        fun loadCouponCategory()
    }

    interface Model {

        /**
         * 优惠券分类接口
         */
        fun getCouponCategoryRequest(): Observable<BaseResponseBean<CouponCategoryListResponse>>
    }
}
