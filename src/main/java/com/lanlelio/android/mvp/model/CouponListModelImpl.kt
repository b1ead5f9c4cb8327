/*
 * Loads coupon category data from one of two list endpoints, picked by a numeric type flag, and
 * converts the request object before sending it.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.CouponCategoryListContract
import com.lanlelio.android.mvp.model.bean.requestbean.CouponRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

class CouponListModelImpl : CouponCategoryListContract.Model {

    override fun findCouponListRequest(type: Int, request: CouponRequest): Observable<BaseResponseBean<CouponCategoryListResponse>> {
        // Only type 1 selects getCouponList; any other value, such as 0 or 2, falls into the else
        // branch and loads getFreightList. Both branches run ObjectToMapUtil.changeToMap on the
        // same request, so only the endpoint differs.
        return if (type == 1){
          RetrofitManager.getService().getCouponList(ObjectToMapUtil.changeToMap(request))
        }else{
          RetrofitManager.getService().getFreightList(ObjectToMapUtil.changeToMap(request))
        }
    }
}
