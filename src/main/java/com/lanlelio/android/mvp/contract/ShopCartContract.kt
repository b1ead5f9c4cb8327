/*
 * Declares the View, Presenter and Model roles for the shopping cart screen, each extending the
 * matching product-collect contract. Model calls return RxJava Observables wrapping a
 * BaseResponseBean payload, while Presenter methods return nothing, so their results reach the
 * screen only through the View callbacks. The delete, quantity change and selection requests each
 * yield a ShopCartListResponse, which hands the View a whole cart list to redraw after every
 * change. Pre-order generation yields a PreOrderResponse, but the View callback receives only a
 * String id.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ModifyProductQuantityRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ShopCartIdsRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse
import io.reactivex.Observable
import java.util.ArrayList

interface ShopCartContract {
    interface View : ProductCollectContract.View {
        fun updateShopCartListUi(mShopCartListResponse: ShopCartListResponse)
        fun delShopCartSuccess(mShopCartListResponse: ShopCartListResponse)
        fun modifyProductQuantitySuccess(mShopCartListResponse: ShopCartListResponse)
        fun selectShoppingCartItemSuccess(shoppingcartItem: ShopCartListResponse)
        fun generatePreOrderIdSuccess(preOrderId:String)
    }

    interface Presenter : ProductCollectContract.Presenter {
        fun loadShopCartList()
        /**
         * Takes no cart ids, while the Model delete request needs a ShopCartIdsRequest, so the ids
         * must come from state the implementation holds; selectShoppingCartItem and
         * generatePreOrderId follow the same pattern.
         */
        fun delShopCartItem()
        /**
         * The coupon codes reach the Model as a Gson JsonObject rather than a typed request bean.
         */
        fun getCouponInfoRequest(couponCodes: ArrayList<String>)
        fun generatePreOrderId()
        fun modifyProductQuantity(mCartId: String, mQuantity: Int)
        /**
         * pos is not part of the Model request, which takes only the coupon code.
         */
        fun userReceiveCoupon(couponCode: String, pos: Int)
        fun selectShoppingCartItem()
    }

    interface Model : ProductCollectContract.Model {
        fun getShopCartListRequest(): Observable<BaseResponseBean<ShopCartListResponse>>
        fun delShopCartItemRequest(shopCartIdsRequest: ShopCartIdsRequest): Observable<BaseResponseBean<ShopCartListResponse>>
        fun getCouponInfoRequest(request: JsonObject): Observable<BaseResponseBean<CouponListResponse>>
        fun userReceiveCouponRequest(couponCode: String): Observable<BaseResponseBean<IsSuccessResponse>>
        fun generatePreOrderIdRequest(shopCartIdsRequest: ShopCartIdsRequest): Observable<BaseResponseBean<PreOrderResponse>>
        fun modifyProductQuantityRequest(modifyProductQuantityRequest: ModifyProductQuantityRequest): Observable<BaseResponseBean<ShopCartListResponse>>
        fun selectShoppingCartItem(shopCartIdsRequest: ShopCartIdsRequest): Observable<BaseResponseBean<ShopCartListResponse>>
    }
}
