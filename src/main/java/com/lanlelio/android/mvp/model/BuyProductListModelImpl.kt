/*
 * Implements BuyProductCategoryListContract.Model. The category list request object is converted
 * to a map with ObjectToMapUtil, then handed to the Retrofit service, whose Observable is returned
 * as is.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.BuyProductCategoryListContract
import com.lanlelio.android.mvp.model.bean.requestbean.ProductCategoryListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

class BuyProductListModelImpl : BuyProductCategoryListContract.Model {
    /**
     * Only what ObjectToMapUtil puts into the map reaches the service.
     */
    override fun findProductCategoryListRequest( productCategoryListRequest: ProductCategoryListRequest): Observable<BaseResponseBean<ProductListResponse>> = RetrofitManager.getService().getProductCategoryList(ObjectToMapUtil.changeToMap(productCategoryListRequest))

}
