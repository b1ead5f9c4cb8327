/*
 * Contract for paged bill lists of two kinds, refund and recharge. Presenter methods take a page
 * number and an ObservableTransformer over BillListResponse, so callers can insert their own
 * stream steps. View and Presenter members default to empty bodies, so an implementer overrides
 * only the kind it shows.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 账单列表
 *
 */
interface BillListContract {
    interface View{
        fun updateRefundBillListUi(bills: List<BillListResponse.Record>?){}
        fun updateRechargeListUi(bills: List<BillListResponse.Record>?){}
    }

    interface Presenter{
        fun loadRefundBillList(pageNum: Int,transformer: ObservableTransformer<BillListResponse, BillListResponse>){}
        fun loadRechargeBillList(pageNum: Int,transformer: ObservableTransformer<BillListResponse, BillListResponse>){}
    }

    interface Model{
        /**
         * Refund queries use their own RefundRequest, while recharge queries below use the plain
         * BaseRequest.
         */
        fun findRefundBillListRequest(request: RefundRequest):Observable<BaseResponseBean<BillListResponse>>

        fun findRechargeBillListRequest(request: BaseRequest):Observable<BaseResponseBean<BillListResponse>>
    }
}
