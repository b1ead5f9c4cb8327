/*
 * Loads product categories for CategoryFragment: BuyModelImpl supplies the request, the scheduler
 * transformer and the view's multiple-status transformer are composed, success passes the category
 * list to the view and failure shows a toast from ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.BuyContract
import com.lanlelio.android.mvp.model.BuyModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.ui.fragment.CategoryFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class ShopWebSitePresenterImpl : BasePresenter<CategoryFragment, BuyModelImpl>(), BuyContract.Presenter {

    override fun loadProductCategory() {
        model.getProductCategoryRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<ProductCategoryResponse>() {

                    override fun call(result: ProductCategoryResponse) {
                        // categoryInfos is cast to an ArrayList of CategoryInfo before being
                        // handed over, so at run time the list must be an ArrayList.
                        view.updateProductCategory(result.categoryInfos as ArrayList<ProductCategoryResponse.CategoryInfo>)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
