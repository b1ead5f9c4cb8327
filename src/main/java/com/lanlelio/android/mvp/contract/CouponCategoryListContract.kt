/*
 * Contract for the paged coupon list: the view shows CouponInfo entries, the presenter loads one
 * page at a time, and the model fetches by type plus a CouponRequest.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CouponRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 优惠券列表
 */
interface CouponCategoryListContract {

    interface View {


        /**
         * 优惠券列表
         */
        fun updateListUi(mOrderList: List<CouponCategoryListResponse.CouponInfo>)
    }

    /**
     * The caller supplies the transformer, which maps CouponCategoryListResponse to itself. The
     * presenter takes only a page number, while the model also needs a type and a CouponRequest,
     * so the presenter has to build those itself.
     */
    interface Presenter {

        /**
         * 优惠券列表
         */
        fun loadCouponList(pageNum: Int, transformer: ObservableTransformer<CouponCategoryListResponse, CouponCategoryListResponse>)
    }

    interface Model {

        /**
         * 优惠券列表
         */
        fun findCouponListRequest(type: Int, request: CouponRequest): Observable<BaseResponseBean<CouponCategoryListResponse>>
    }
}
