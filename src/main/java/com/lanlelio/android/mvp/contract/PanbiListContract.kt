/*
 * Declares the roles for a paged list of MyPanbiResponse.Integral entries. The Presenter takes a
 * page number and a transformer, and the Model builds its request from a MyPanbiListRequest.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.MyPanbiListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

interface PanbiListContract {

    interface View{

        fun updateListUi(mOrderList: List<MyPanbiResponse.Integral>)
    }

    interface Presenter{
        /**
         * The transformer works on the unwrapped MyPanbiResponse, not on the BaseResponseBean that
         * the Model returns.
         */
        fun loadPanbiList(pageNum: Int,transformer: ObservableTransformer<MyPanbiResponse, MyPanbiResponse>)
    }

    interface Model{

        fun findPanbiListRequest(request: MyPanbiListRequest): Observable<BaseResponseBean<MyPanbiResponse>>
    }
}
