/*
 * Describes the cost estimate in three roles with no default bodies: the view supplies parameters
 * and shows results, and the presenter loads the list.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ShipTypeListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse

import io.reactivex.Observable

/**
 * 费用预估
 */
interface CostEstimateContract {

    /**
     * The view works at both ends: getCostEstimateListRequestParams supplies the
     * ShipTypeListRequest that the model's request takes, and updateCostEstimateList receives
     * ShipSendType entries as a mutable ArrayList.
     */
    interface View {

        /**
         * 费用预估参数
         */
        fun getCostEstimateListRequestParams(): ShipTypeListRequest

        /**
         * 费用预估列表
         */
        fun updateCostEstimateList(shipTypeList: ArrayList<ShipTypeListResponse.ShipSendType>)
    }

    interface Presenter {

        /**
         * 获取邮寄方式列表
         */
        fun loadCostEstimateList()
    }

    /**
     * The request bean is passed in as an argument, so the model does not read it from the view
     * itself.
     */
    interface Model {

        /**
         * 费用预估列表
         */
        fun getCostEstimateListRequest(shipTypeListRequest: ShipTypeListRequest): Observable<BaseResponseBean<ShipTypeListResponse>>
    }
}
