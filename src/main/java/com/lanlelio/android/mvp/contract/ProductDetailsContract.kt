/*
 * Extends the collect and base product contracts for a product details screen and adds coupon
 * handling: listing the item's coupons and letting the user receive one. userReceiveCoupon carries
 * the list position pos alongside couponId, and the View's updateUserReceiveCoupon gets only that
 * position back.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import io.reactivex.Observable

interface ProductDetailsContract {
    interface View : ProductCollectContract.View, BaseProductContract.View{

        fun updateCouponDetail(couponListResponse: CouponListResponse)

        fun updateUserReceiveCoupon(pos: Int)
    }

    interface Presenter : ProductCollectContract.Presenter, BaseProductContract.Presenter{

        fun loadPitemCouponList()

        fun userReceiveCoupon(couponId: String,pos: Int)
    }

    interface Model : ProductCollectContract.Model, BaseProductContract.Model{

        /**
         * The request is a raw Gson JsonObject and the response data is typed Any, so the caller
         * must interpret it, while the View expects a CouponListResponse.
         */
        fun getPitemCouponListRequest(request: JsonObject):Observable<BaseResponseBean<Any>>

        fun userReceiveCouponRequest(couponId: String): Observable<BaseResponseBean<IsSuccessResponse>>
    }

}
