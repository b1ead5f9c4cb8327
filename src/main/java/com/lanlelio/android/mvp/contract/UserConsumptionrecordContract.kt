/*
 * Declares paged loading of consumption records: the Presenter takes a page number and an RxJava
 * transformer, and the View receives the record list.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ConsumptionrecordRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

interface UserConsumptionrecordContract {
    interface View {
        /**
         * The list is nullable, so the View has to handle a missing record list.
         */
        fun updateConsumptionRecordListUi(bills: List<BillListResponse.Record>?)
    }

    interface Presenter {
        /**
         * The transformer acts on BillListResponse, the payload carried inside the Model's
         * BaseResponseBean.
         */
        fun loadConsumptionRecordList(pageNum: Int, transformer: ObservableTransformer<BillListResponse, BillListResponse>)
    }

    interface Model {
        fun findConsumptionRecordListRequest(request: ConsumptionrecordRequest): Observable<BaseResponseBean<BillListResponse>>
    }
}
