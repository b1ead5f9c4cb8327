/*
 * Requests one page of withdrawal records, filtered by status, from the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionWithdrawalRecordContract
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorDrawResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * @Description  取服务器请求数据
 */
class DistributionWithdrawalRecordModelImpl : DistributionWithdrawalRecordContract.Model {
    override fun getDrawList(page: Int, status: Int, transformer: ObservableTransformer<DistributorDrawResponse, DistributorDrawResponse>): Observable<BaseResponseBean<DistributorDrawResponse>> {
        // Unlike the other paged models, no request bean is built here: page, then the fixed value
        // 20, then status are passed positionally, so every call sends 20 whatever the caller
        // passes.
        return RetrofitManager.getService().getDrawList(page, 20, status)
    }
}
