/*
 * Supplies the cost-estimate model with shipping type list data by handing the caller's request
 * straight to the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.CostEstimateContract
import com.lanlelio.android.mvp.model.bean.requestbean.ShipTypeListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @Description  运费估算Model实现类
 */
class CostEstimateModelImpl: CostEstimateContract.Model {

    override fun getCostEstimateListRequest(shipTypeListRequest: ShipTypeListRequest): Observable<BaseResponseBean<ShipTypeListResponse>> {
        // Unlike the models that convert with ObjectToMapUtil, this passes the ShipTypeListRequest
        // bean to getShipSendTypeList unchanged.
        return RetrofitManager.getService().getShipSendTypeList(shipTypeListRequest)
    }
}
