/*
 * Extends the delivery-address contract with loading logistics entries for transport submission.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.SubmitTraportLogistiscsListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import io.reactivex.Observable
import java.util.ArrayList

interface SubmitTraportContract {
    interface View: BaseDeliveryAddressContract.View {
        /**
         * The Model returns a single SubmitTraportLogistiscsListResponse inside BaseResponseBean,
         * but this callback takes an ArrayList of that type.
         */
        fun updateSubmitTraportList(homeDatas: ArrayList<SubmitTraportLogistiscsListResponse>)
    }
    interface Presenter : BaseDeliveryAddressContract.Presenter {
        /**
         * Takes no arguments, so the SubmitTraportLogistiscsListRequest the Model needs must be
         * built from other state.
         */
        fun loadSubmitTraportList()
    }
    interface Model : BaseDeliveryAddressContract.Model {
        fun getSubmitTraportListRequest(submitTraportLogistiscsListRequest: SubmitTraportLogistiscsListRequest): Observable<BaseResponseBean<SubmitTraportLogistiscsListResponse>>
    }
}
