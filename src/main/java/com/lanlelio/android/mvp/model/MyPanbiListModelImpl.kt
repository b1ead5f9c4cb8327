/*
 * Fetches the Panbi list for PanbiListContract, converting the request bean to a map with
 * ObjectToMapUtil before the service call, as the order list model does.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.PanbiListContract
import com.lanlelio.android.mvp.model.bean.requestbean.MyPanbiListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyPanbiResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class MyPanbiListModelImpl : PanbiListContract.Model {

    override fun findPanbiListRequest(request: MyPanbiListRequest): Observable<BaseResponseBean<MyPanbiResponse>> {
        // In map form, the request's fields reach getPanbiList only as that utility converts them.
        return RetrofitManager.getService().getPanbiList(ObjectToMapUtil.changeToMap(request))
    }
}
