package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ProductFavoriteContract
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CancelProductCollectRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class ProductFavoriteModelImpl : ProductFavoriteContract.Model {
    /**
     * A new BaseRequest holding pageNum is flattened into a map by ObjectToMapUtil, so the page is
     * sent as map entries rather than as a bean.
     */
    override fun getProductFavoirteRequest(pageNum: Int): Observable<BaseResponseBean<ProductFavoriteResponse>> {
        return RetrofitManager.getService().getProductFavorite(ObjectToMapUtil.changeToMap(BaseRequest(pageNum)))
    }

    /**
     * Unlike the page call, the request bean goes to the service unchanged instead of being
     * converted to a map.
     */
    override fun cancelProductsRequest(cancelProductCollectRequest: CancelProductCollectRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        return RetrofitManager.getService().cancelProductCollect(cancelProductCollectRequest)
    }
}
