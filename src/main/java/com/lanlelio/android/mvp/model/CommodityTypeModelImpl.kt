/*
 * Implements CommodityTypeContract.Model with one call, loadCommodityTypeCategory, which returns
 * the service's GetEstimateCategory Observable unchanged and leaves threading to the subscriber.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.CommodityTypeContract
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class CommodityTypeModelImpl : CommodityTypeContract.Model {
    override fun loadCommodityTypeCategory(): Observable<BaseResponseBean<CommodityTypeResponse>> = RetrofitManager.getService().GetEstimateCategory()
}
