/*
 * Declares the pre-order screen roles on top of the coupon contract. They cover loading the
 * pre-order's shopping cart info by preOrderId, submitting a PreorderModeifyRequest, and checking
 * whether a phone must be bound. Unlike the coupon contract's members, none of the added ones has
 * a default body, so each implementation must provide all of them.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.PreorderModeifyRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse
import io.reactivex.Observable

interface PreOrderContract {

    interface View : PayCouponContract.View {

        fun updatePreOrderListUi(data: PreOrderListResponse.ShoppingcartInfo)

        fun preorderModeifySuccess(isSuccess: Boolean)

        fun neendBindPhoneCallBack(neendBindPhone: Boolean)


    }

    interface Presenter : PayCouponContract.Presenter {
        fun loadPreOrderList()
        fun preorderModeify()
        fun needBindPhone()

    }

    interface Model : PayCouponContract.Model {
        fun loadPreOrderListRequest(preOrderId: String): Observable<BaseResponseBean<PreOrderListResponse>>

        fun preorderModeifyRequest(preorderModeifyRequest: PreorderModeifyRequest): Observable<BaseResponseBean<IsSuccessResponse>>

        /**
         * This has the same signature as NeedBindPhoneContract.Model's request, but without its
         * default body.
         */
        fun needBindPhoneRequest(): Observable<BaseResponseBean<IsSuccessResponse>>


    }

}
