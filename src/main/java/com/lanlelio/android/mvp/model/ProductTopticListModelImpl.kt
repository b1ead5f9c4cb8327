package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ProductTopticListContract
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopicDetailResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class ProductTopticListModelImpl : ProductTopticListContract.Model {
    /**
     * Every list call shares this object and only reassigns page, so any other field set on this
     * public property carries over into later requests.
     */
    val request = BaseRequest()
    override fun getProductTopticListRequest(productId: String, pageNum: Int): Observable<BaseResponseBean<ProductTopticListResponse>> {
        request.page = pageNum
        return RetrofitManager.getService().getProductTopticList(productId, ObjectToMapUtil.changeToMap(request))
    }

    /**
     * Leaves the shared request alone and passes only the product id.
     */
    override fun getProductTopticDetailRequest(productId: String): Observable<BaseResponseBean<TopicDetailResponse>> {
        return RetrofitManager.getService().getProductTopticDetail(productId)
    }
}
