/*
 * Contract for a product-details screen. The Presenter loads details by key, checks or cancels the
 * collected state, adds the product to the cart and generates a pre-order. Each of these is backed
 * by a Model method whose default body calls RetrofitManager's service. The View receives results
 * as the details bean, a Boolean or a pre-order id string. Every Presenter method except
 * loadProductDetails takes no arguments, so its request data must come from presenter state or the
 * View.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.common.extensions.filterNull
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.AddShopCartRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CollectProductRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AddShopCartResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PriceReasonsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductDetailsResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * 获取商品详情基类
 *
 */
interface BaseProductContract {
    interface View {
        fun updateProductDetailsUi(productDetailsInfo: ProductDetailsResponse?)
        fun checkProductIsCollect(isCollect: Boolean)
        fun cancelProductCollect(isSuccess: Boolean)
        fun addShopCartSuccess()
        fun generateByProductSuccess(preOrderId: String)
    }

    interface Presenter{
        /**
         * The key is passed unchanged to getProductDetailsRequest, which sends it to
         * loadProductDetails with no filterNull step.
         */
        fun loadProductDetails(key:String)
        fun getProductIsCollect()
        fun cancelProductCollect()
        fun addShopCart()
        fun generateByProduct()
    }
    interface Model{
        fun checkProductIsCollect(collectProductRequest: CollectProductRequest): Observable<BaseResponseBean<IsSuccessResponse>>{
            return RetrofitManager.getService().CheckProductIsCollect(collectProductRequest.filterNull())
        }
        /**
         * This takes only the nested ProductInfoBean, not the whole CollectProductRequest. The
         * bean is run through filterNull before sending.
         */
        fun cancelProductCollect(collectProductRequest: CollectProductRequest.ProductInfoBean): Observable<BaseResponseBean<IsSuccessResponse>>{
            return RetrofitManager.getService().cancelProductByThirId(collectProductRequest.filterNull())
        }
        fun getProductDetailsRequest(key:String): Observable<BaseResponseBean<ProductDetailsResponse>>{
            return RetrofitManager.getService().loadProductDetails(key)
        }
        fun getPriceReasonsRequest():Observable<BaseResponseBean<PriceReasonsResponse>>{
            return RetrofitManager.getService().getChangePriceReasons()
        }

        /**
         * The request is sent as given. generateByProduct below runs the same AddShopCartRequest
         * type through filterNull first.
         */
        fun addShopCartRequest(addShopCartRequest: AddShopCartRequest): Observable<BaseResponseBean<AddShopCartResponse>>{
            return RetrofitManager.getService().addShopCart(addShopCartRequest)
        }

        /**
         * The call yields a PreOrderResponse, while the View's generateByProductSuccess takes just
         * a preOrderId string.
         */
        fun generateByProduct(addShopCartRequest: AddShopCartRequest): Observable<BaseResponseBean<PreOrderResponse>>{
            return RetrofitManager.getService().generateByProduct(addShopCartRequest.filterNull())
        }
    }
}
