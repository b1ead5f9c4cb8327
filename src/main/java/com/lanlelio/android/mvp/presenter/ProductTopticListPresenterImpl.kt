/*
 * Loads a topic's header detail and its paged product list for view.mTopicId, keeping the loaded
 * products in mProductInfos. init starts both requests together. They run independently, so either
 * may finish first and a failure in one does not stop the other. The list replaces its contents on
 * page 1, appends on later pages, and rolls the view's page counter back when a later page fails.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.FrameLayout
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ProductTopticListContract
import com.lanlelio.android.mvp.model.ProductTopticListModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.ProductTopticListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.TopicDetailResponse
import com.lanlelio.android.mvp.ui.activity.ProductTopticAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.scwang.smartrefresh.layout.util.DensityUtil
import io.reactivex.ObservableTransformer
import java.util.LinkedList

/**
 * 商品专题模块--专题 的Presenter层业务逻辑处理实现类
 *
 */
class ProductTopticListPresenterImpl : BasePresenter<ProductTopticAc, ProductTopticListModelImpl>(), ProductTopticListContract.Presenter {

    /**
     * Holds the products from every page loaded so far; this same object is passed to
     * view.updateProductTopticUi.
     */
    var mProductInfos: LinkedList<ProductTopticListResponse.ProductInfo> = LinkedList()

    /**
     * Both loads read view.mTopicId, so it must be set before this is called.
     */
    fun init(transformer: ObservableTransformer<ProductTopticListResponse, ProductTopticListResponse>) {
        loadProductTopticDetail()
        loadProductTopticList(1, transformer)
    }

    override fun loadProductTopticDetail() {
        model.getProductTopticDetailRequest(view.mTopicId)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<TopicDetailResponse>() {
                    override fun call(result: TopicDetailResponse) {
                        view.updateProductTopticDetail(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    override fun loadProductTopticList(pageNum: Int, transformer: ObservableTransformer<ProductTopticListResponse, ProductTopticListResponse>) {
        model.getProductTopticListRequest(view.mTopicId, pageNum)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<ProductTopticListResponse>() {
                    override fun call(result: ProductTopticListResponse) {
                        if (pageNum == 1) {
                            mProductInfos.clear()
                            // After the old list is cleared, the reference switches to the
                            // response's list. On later pages a null ProductInfos is skipped
                            // rather than appended.
                            mProductInfos = result.ProductInfos
                        } else {
                            if (result.ProductInfos != null) mProductInfos.addAll(result.ProductInfos)
                        }
                        // An empty page also counts as no more data, so the toast shows and the
                        // view is not updated. This holds even on page 1, where mProductInfos has
                        // already been replaced.
                        if (result.ProductInfos != null && !result.ProductInfos.isEmpty()) {
                            view.updateProductTopticUi(mProductInfos.also {
                                for (info in it) {
                                    // Every accumulated item gets a square of img_w_h minus 12dp;
                                    // with img_w_h 300 and dp2px(12f) returning 36, each is 264 by
                                    // 264. The safe call skips null items.
                                    info?.layoutParams = FrameLayout.LayoutParams(view.img_w_h - DensityUtil.dp2px(12f), view.img_w_h - DensityUtil.dp2px(12f))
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
