/*
 * Loads the order list for its presenter by flattening the request bean into a map before the
 * service call.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.MyOrderListContract
import com.lanlelio.android.mvp.model.bean.requestbean.MyOrderListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class MyOrderListModelImpl : MyOrderListContract.Model {

    override fun findMyOrderListRequest(myOrderListRequest: MyOrderListRequest): Observable<BaseResponseBean<MyOrderListResponse>> {
        // The service takes a map built by ObjectToMapUtil.changeToMap rather than the bean, so
        // what is sent depends on how that utility reads MyOrderListRequest.
        return RetrofitManager.getService().findOrderStatusList(ObjectToMapUtil.changeToMap(myOrderListRequest))
    }

}
