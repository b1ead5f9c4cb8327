/*
 * Declares a paged product favorites list with cancellation of collected products. The Presenter
 * loads a page through a transformer over the unwrapped ProductFavoriteResponse, while the Model's
 * request takes only the page number. cancelProducts takes no arguments, so the
 * CancelProductCollectRequest must be built from the implementation's own state.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CancelProductCollectRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

interface ProductFavoriteContract {

    interface View{

        fun updateProductFavoirte(homeDatas: ArrayList<ProductFavoriteResponse.Product>)

        fun cancelProductCollect(isSuceess: Boolean)
    }

    interface Presenter{

        /**
         * The pageNum default of 1 applies to calls made through this interface; in Kotlin,
         * overriding implementations cannot declare their own default value.
         */
        fun loadProductFavoirte(pageNum: Int = 1,
                                transformer: ObservableTransformer<ProductFavoriteResponse, ProductFavoriteResponse>)

        fun cancelProducts()

    }

    interface Model{
        fun getProductFavoirteRequest(pageNum: Int): Observable<BaseResponseBean<ProductFavoriteResponse>>

        fun cancelProductsRequest(cancelProductCollectRequest: CancelProductCollectRequest): Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
