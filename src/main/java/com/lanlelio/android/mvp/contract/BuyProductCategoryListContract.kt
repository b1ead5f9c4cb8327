/*
 * Contract for a paged product list within one category. The Presenter takes a page number and an
 * ObservableTransformer over ProductListResponse. The Model sends a ProductCategoryListRequest,
 * and the View receives a non-null list of ProductInfo.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ProductCategoryListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 购买页商品分类
 *
 */
interface BuyProductCategoryListContract {
    interface View{
        fun updateListUi(mOrderList : List<ProductListResponse.ProductInfo>)
    }

    interface Presenter{
        fun loadProductCategoryList(
            pageNum: Int,
            transformer: ObservableTransformer<ProductListResponse, ProductListResponse>
        )
    }

    interface Model{
        fun findProductCategoryListRequest(productCategoryListRequest: ProductCategoryListRequest): Observable<BaseResponseBean<ProductListResponse>>
    }
}
