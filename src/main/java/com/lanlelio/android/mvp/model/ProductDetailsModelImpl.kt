/*
 * Forwards the product-details screen's coupon calls to the service from RetrofitManager and
 * returns the resulting Observables unchanged, so subscribing, threading and error handling are
 * left to the caller.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ProductDetailsContract
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class ProductDetailsModelImpl:ProductDetailsContract.Model {

    /**
     * Each coupon call builds its own JsonObject and sets its DetailCode
     * property before sending.
     */
    override fun userReceiveCouponRequest(DetailCode: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        val body = JsonObject()
        body.addProperty("DetailCode",DetailCode)
        return RetrofitManager.getService().userReceiveCoupon(body)
    }

    /**
     * The caller's JsonObject goes to the service exactly as built, and the payload is typed Any,
     * so the caller has to interpret its shape.
     */
    override fun getPitemCouponListRequest(
            request: JsonObject
        ): Observable<BaseResponseBean<Any>> {
        return RetrofitManager.getService().QueryProductCouponInfo(request)
    }
}
