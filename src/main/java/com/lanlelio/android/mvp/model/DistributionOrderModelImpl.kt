/*
 * Requests one page of distributor orders filtered by status, packing both values into a
 * DistributionOrderListRequest for the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionOrderContract
import com.lanlelio.android.mvp.model.bean.requestbean.DistributionOrderListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * @Description  取服务器请求数据
 */
class DistributionOrderModelImpl : DistributionOrderContract.Model {

    override fun getOrderList(page: Int, status: Int, transformer: ObservableTransformer<DistributorOrderResponse, DistributorOrderResponse>): Observable<BaseResponseBean<DistributorOrderResponse>> {
        // Status is the first argument and the page is nested in PageInfo, so page 2 with status 1
        // builds DistributionOrderListRequest(1, PageInfo(2)).
        return RetrofitManager.getService().getOrderList(DistributionOrderListRequest(status, DistributionOrderListRequest.PageInfo(page)))
    }
}
