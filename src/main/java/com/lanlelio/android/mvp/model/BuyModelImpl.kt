/*
 * Implements BuyContract.Model with one call that fetches the product category data from the
 * Retrofit service and returns its Observable unchanged.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.BuyContract
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class BuyModelImpl :BuyContract.Model{
    override fun getProductCategoryRequest(): Observable<BaseResponseBean<ProductCategoryResponse>> = RetrofitManager.getService().getProductCategory()

}
