/*
 * Loads a paged list of favorite products and cancels favorites, keeping the accumulated pages in
 * mProductList. loadProductFavoirte composes a caller-supplied transformer after the common
 * scheduler transformer. It replaces the list on page 1 and appends on later pages. On failure it
 * rolls back the view's page counter, but only for pages after the first.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.FrameLayout
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ProductFavoriteContract
import com.lanlelio.android.mvp.model.ProductFavoriteModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductFavoriteResponse
import com.lanlelio.android.mvp.ui.activity.ProductFavoriteAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.scwang.smartrefresh.layout.util.DensityUtil
import io.reactivex.ObservableTransformer
import java.util.ArrayList

class ProductFavoritePresenter : BasePresenter<ProductFavoriteAc, ProductFavoriteModelImpl>(), ProductFavoriteContract.Presenter {

    /**
     * After each page, this same list object is handed to view.updateProductFavoirte with layout
     * params reset on every item.
     */
    var mProductList: ArrayList<ProductFavoriteResponse.Product> = ArrayList()

    override fun cancelProducts() {
        model.cancelProductsRequest(view.getCancelProductsRquestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.cancelProductCollect(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun loadProductFavoirte(pageNum: Int, transformer: ObservableTransformer<ProductFavoriteResponse, ProductFavoriteResponse>) {
        model.getProductFavoirteRequest(pageNum)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<ProductFavoriteResponse>() {
                    override fun call(result: ProductFavoriteResponse) {
                        if (pageNum == 1) {
                            // The old list is emptied, then the reference switches to the
                            // response's list, so later pages append into that response object.
                            mProductList.clear()
                            mProductList = result.ProductList
                        } else {
                            result.ProductList?.let { mProductList.addAll(it) }
                        }
                        // A null ProductList on any page shows a no-more-data toast instead of
                        // updating the view, while a non-null empty list still updates it.
                        if (result.ProductList != null) {
                            view.updateProductFavoirte(mProductList.also {
                                for (product in it) {
                                    // Every item in the accumulated list, not just the new page,
                                    // gets a square size of img_w_h minus 11dp. For example, with
                                    // img_w_h 300 and dp2px(11f) giving 33, each item becomes 267
                                    // by 267.
                                    product.layoutParams = FrameLayout.LayoutParams(view.img_w_h - DensityUtil.dp2px(11f), view.img_w_h - DensityUtil.dp2px(11f))
                                }
                            })
                        } else {
                            view.showToast("没有更多数据了")
                        }
                    }

                    override fun error(e: Throwable) {
                        // A failed load-more gives its page back, so the next load-more asks
                        // for it again.
                        if (pageNum > 1) view.pageNum = pageNum - 1
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }
}
