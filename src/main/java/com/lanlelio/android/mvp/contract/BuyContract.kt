/*
 * Contract for the buy home page. The Presenter loads product categories through the Model request
 * and gives the View a non-null list of CategoryInfo.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse

import io.reactivex.Observable

import java.util.ArrayList

/**
 * 购买首页
 *
 */
interface BuyContract {
    interface View {
        fun updateProductCategory(homeDatas: ArrayList<ProductCategoryResponse.CategoryInfo>)
    }

    interface Presenter {
        fun loadProductCategory()
    }

    interface Model {
        fun getProductCategoryRequest(): Observable<BaseResponseBean<ProductCategoryResponse>>
    }
}
