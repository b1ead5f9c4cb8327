/*
 * Declares the roles for adding transport details to a waybill and paying for it, built on the
 * Base64 encoding contract. The Presenter's three calls take no arguments. The Model requests need
 * a solution id string, a FreightRequest and a PaysubmitTransportRequest, so those values must
 * come from the implementing presenter. The View receives the delivery infos, the freight options
 * and a payment success flag.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.FreightRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PaysubmitTransportRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse
import io.reactivex.Observable

/**
 *  代发邮添加运输信息
 */
interface PaySubmitTraportContract {
    interface View : EnCodeBase64Contract.View {

        fun updatePaySubmitTraportList(paySubmitTranportInfo: PaySubmitTranportResponse.WaybillDeliveryInfos)

        /**
         * Freight options reuse the coupon info type, which matches the Model's getFreightList
         * returning a CouponCategoryListResponse.
         */
        fun updateFreightListUi(freights: List<CouponCategoryListResponse.CouponInfo>)

        fun payWaybillSuccess(isSuccess: Boolean)

    }

    interface Presenter : EnCodeBase64Contract.Presenter {

        fun loadPaySubmitTraportList()

        fun getFreightList()

        fun payWaybill()
    }

    interface Model : EnCodeBase64Contract.Model {

        fun getFreightList(freightRequest: FreightRequest): Observable<BaseResponseBean<CouponCategoryListResponse>>

        fun getPaySubmitTraportListRequest(mSolutionId: String): Observable<BaseResponseBean<PaySubmitTranportResponse>>

        fun payWaybill(paysubmitTransportRequest: PaysubmitTransportRequest):  Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
