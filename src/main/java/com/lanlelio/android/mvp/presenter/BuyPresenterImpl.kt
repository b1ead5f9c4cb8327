/*
 * Loads the product category list for the buy screen and hands it to BuyAc. The view's
 * multiple-status transformer wraps the request after commonTransformerA().
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.BuyContract
import com.lanlelio.android.mvp.model.BuyModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.ui.activity.BuyAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import java.util.ArrayList

class BuyPresenterImpl : BasePresenter<BuyAc, BuyModelImpl>(), BuyContract.Presenter {
    override fun loadProductCategory() {
        model.getProductCategoryRequest()
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getMultipleStatusViewTransformer())
            .subscribe(object : RxSubscribe<ProductCategoryResponse>() {
                override fun call(result: ProductCategoryResponse) {
                    // The cast needs categoryInfos to be a non-null ArrayList at runtime. A null
                    // value or another List type makes the cast throw.
                    view.updateProductCategory(result.categoryInfos as ArrayList<ProductCategoryResponse.CategoryInfo>)
                }

                // Errors only show a toast, and updateProductCategory is not called.
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

}
