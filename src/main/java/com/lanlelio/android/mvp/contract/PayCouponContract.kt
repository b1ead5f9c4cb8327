/*
 * Declares how the coupon list for payment is loaded. The View and Presenter methods default to
 * empty bodies, and the Model's default request calls the service's getPayCouponList for a given
 * amount and preOrderId.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

interface PayCouponContract {

    interface View {
        fun updateCouponListUi(payCoupons: ArrayList<CouponCategoryListResponse.CouponInfo>){}
    }

    interface Presenter {
        fun loadCouponList(){}
    }

    interface Model {
        fun getCouponListRequest(amount: Double, preOrderId: String): Observable<BaseResponseBean<CouponCategoryListResponse>> {
            // The request always asks for page 1 with a page size of 100, and no later page is
            // requested here.
            return RetrofitManager.getService()
                .getPayCouponList(
                    amount = amount, page = 1, pagesize = 100, preOrderId = preOrderId
                )
        }
    }
}
