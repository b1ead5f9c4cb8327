/*
 * Supplies the shopping cart's server calls by forwarding each one to the service from
 * RetrofitManager.getService() and returning its Observable unchanged, so subscribing, threading
 * and error handling are left to the caller. Selecting, changing quantity, deleting and listing
 * all reply with the cart as ShopCartListResponse, so one handler can redraw the cart after any of
 * them. No state is kept between calls.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ShopCartContract
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyProductQuantityRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class ShopCartModel : ShopCartContract.Model {


    override fun selectShoppingCartItem(shopCartIdsRequest: ShopCartIdsRequest): Observable<BaseResponseBean<ShopCartListResponse>> {
        return RetrofitManager.getService().selectShoppingCart(shopCartIdsRequest)
    }

    override fun modifyProductQuantityRequest(modifyProductQuantityRequest: ModifyProductQuantityRequest): Observable<BaseResponseBean<ShopCartListResponse>> {
        return RetrofitManager.getService().modifyProductQuantity(modifyProductQuantityRequest)
    }


    /**
     * Takes the same ShopCartIdsRequest as selecting and deleting, but replies with
     * PreOrderResponse instead of the cart.
     */
    override fun generatePreOrderIdRequest(shopCartIdsRequest: ShopCartIdsRequest): Observable<BaseResponseBean<PreOrderResponse>> {
        return RetrofitManager.getService().generatePreOrderId(shopCartIdsRequest)
    }

    /**
     * The caller builds the whole JsonObject body, which is sent as given.
     */
    override fun getCouponInfoRequest(request: JsonObject): Observable<BaseResponseBean<CouponListResponse>> {
        return RetrofitManager.getService().GetCouponInfo(request)
    }

    /**
     * Each coupon call builds its own JsonObject and sets its DetailCode.
     */
    override fun userReceiveCouponRequest(DetailCode: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        val body = JsonObject()
        body.addProperty("DetailCode", DetailCode)
        // A new body on each call means nothing from an earlier call is sent again.
        return RetrofitManager.getService().userReceiveCoupon(body)
    }

    override fun delShopCartItemRequest(delShopCartItemRequest: ShopCartIdsRequest): Observable<BaseResponseBean<ShopCartListResponse>> {
        return RetrofitManager.getService().DelShopCartItem(delShopCartItemRequest)
    }

    /**
     * Takes no arguments and sends no body.
     */
    override fun getShopCartListRequest(): Observable<BaseResponseBean<ShopCartListResponse>> {
        return RetrofitManager.getService().getShopCartList()
    }

}
