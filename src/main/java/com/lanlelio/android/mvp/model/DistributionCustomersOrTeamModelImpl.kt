/*
 * Fetches paged lists of a distributor's customers and team members. Each method wraps the page
 * number in a PageRequest and sends it to the shared network service. The result comes back as a
 * BaseResponseBean around an ArrayList of entries.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionCustomersOrTeamContract
import com.lanlelio.android.mvp.model.bean.requestbean.PageRequest
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorClientListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorTeamListResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

import java.util.ArrayList

/**
 * @Description  我的客户或我的团队
 */
class DistributionCustomersOrTeamModelImpl : DistributionCustomersOrTeamContract.Model {

    override fun getClientList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorClientListResponse>, ArrayList<DistributorClientListResponse>>): Observable<BaseResponseBean<ArrayList<DistributorClientListResponse>>> {
        // The page number is nested as PageRequest(PageRequest.PageInfo(page)); it is the only
        // value this method supplies to the request.
        return RetrofitManager.getService().getClientList(PageRequest(PageRequest.PageInfo(page)))
    }

    override fun getTeamList(page: Int, transformer: ObservableTransformer<ArrayList<DistributorTeamListResponse>, ArrayList<DistributorTeamListResponse>>): Observable<BaseResponseBean<ArrayList<DistributorTeamListResponse>>> {
        // Uses the same page wrapping as getClientList; only the service method and the element
        // type differ.
        return RetrofitManager.getService().getTeamList(PageRequest(PageRequest.PageInfo(page)))
    }
}
