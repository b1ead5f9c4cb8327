/*
 * Loads a paged product list for a category passed in through the fragment's arguments, and keeps
 * the accumulated results for the list UI. init reads the serialized category from the
 * "LOANS_BEAN" argument. If it is absent, init backs out of the screen; otherwise it requests the
 * given page. loadProductCategoryList fills one reused request from the category, the arguments
 * and the fragment's sort and mall settings. It then runs the model call through the shared
 * scheduler transformer and the caller's transformer. Page 1 replaces the held list and later
 * pages append to it.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.BuyProductCategoryListContract
import com.lanlelio.android.mvp.model.BuyProductListModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ProductCategoryListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ProductCategoryResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.mvp.ui.fragment.ProductCategoryListFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import io.reactivex.ObservableTransformer

class BuyProductListPresenterImpl : BasePresenter<ProductCategoryListFragment, BuyProductListModelImpl>(), BuyProductCategoryListContract.Presenter {
    /**
     * Null until init runs; while it is null, cid and keyword are sent as null.
     */
    var bean: ProductCategoryResponse.CategoryInfo? = null
    /**
     * Products from all loaded pages so far; the view receives this whole list, not just the
     * latest page.
     */
    var mProductInfos = arrayListOf<ProductListResponse.ProductInfo>()
    /**
     * A single request object is reused for every call, so a field this code does not assign keeps
     * its value from an earlier call.
     */
    private val productCategoryListRequest = ProductCategoryListRequest()

    fun init(pageNum: Int, transformer: ObservableTransformer<ProductListResponse, ProductListResponse>) {
        bean = view.arguments?.getSerializable("LOANS_BEAN") as ProductCategoryResponse.CategoryInfo?
        if (bean == null) {
            view.showToast("")
            view.backward()
        } else {
            loadProductCategoryList(pageNum, transformer)
        }
    }

    override fun loadProductCategoryList(pageNum: Int, transformer: ObservableTransformer<ProductListResponse, ProductListResponse>) {
        productCategoryListRequest.page = pageNum
        // Sends a null cid when the category has that literal name or no id; for example, id 7
        // with any other name sends cid 7.
        productCategoryListRequest.cid = if (bean?.name == "超值精选" || bean?.id == null) null else bean?.id
        productCategoryListRequest.keyword = bean?.keyword
        productCategoryListRequest.isRecommend = view.arguments?.getString("ISRECOMMEND")
        productCategoryListRequest.sortby = view.sortBy
        // Only a true ismall is copied, so a false or null value leaves whatever the reused
        // request already holds.
        if (view.ismall == true) {
            productCategoryListRequest.ismall = view.ismall
        }
        model.findProductCategoryListRequest(productCategoryListRequest).compose(SchedulersCompat.commonTransformerA()).compose(transformer).subscribe(object : RxSubscribe<ProductListResponse>() {
            override fun call(result: ProductListResponse) {
                // For example, with 20 items held, page 1 returning 10 leaves 10, and page 2
                // returning 10 more then gives 20.
                if (pageNum == 1) {
                    mProductInfos.clear()
                    mProductInfos = result.productInfos as ArrayList<ProductListResponse.ProductInfo>? ?: arrayListOf()
                } else {
                    mProductInfos.addAll(result.productInfos as ArrayList<ProductListResponse.ProductInfo>? ?: arrayListOf())
                }
                // Tests this page's result, not the accumulated list, so an empty later page shows
                // the no-more-data toast and leaves earlier items on screen.
                if (!result.productInfos.isNullOrEmpty()) {
                    view.updateListUi(mProductInfos)
                } else {
                    view.showToast("没有更多数据了")
                }
            }

            override fun error(e: Throwable) {
            }
        })
    }
}
