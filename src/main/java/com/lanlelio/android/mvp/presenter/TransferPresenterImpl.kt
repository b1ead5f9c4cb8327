/*
 * Drives the TransferAc screen with two independent requests, one through the model and one
 * straight through the Retrofit service. submitTransfer follows the same parameter, progress and
 * toast flow as the fragment presenter. getRecommend loads the first page of recommended products
 * and always ends by handing the screen a list. Each chain applies the common scheduler
 * transformer before the progress transformer, so the two are composed in a fixed order.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.filterNull
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.TransferContract
import com.lanlelio.android.mvp.model.TransferModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ProductCategoryListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.ProductListResponse
import com.lanlelio.android.mvp.ui.activity.TransferAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.ObservableTransformer

class TransferPresenterImpl : BasePresenter<TransferAc, TransferModelImpl>(), TransferContract.Presenter {

    override fun submitTransfer() {
        model.submitTransfer(view.getTransportSubmitRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.submitTransferSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * The progress transformer comes from the caller instead of from the view, so each call site
     * decides how loading is shown for this request.
     */
    fun getRecommend(transformer: ObservableTransformer<ProductListResponse, ProductListResponse>) {
        val mRequest= ProductCategoryListRequest()
        mRequest.isRecommend="1"
        mRequest.page=1
        mRequest.pagesize=15
        // The request goes through filterNull before ObjectToMapUtil converts it to the map the
        // service takes. Here it carries isRecommend "1", page 1 and pagesize 15.
        RetrofitManager.getService()
                .getProductCategoryList(ObjectToMapUtil.changeToMap(mRequest.filterNull()))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<ProductListResponse>() {
                    override fun call(result: ProductListResponse) {
                        view.updateRecommendListUi(result.productInfos as List<ProductListResponse.ProductInfo>)
                    }

                    // A failure hands the screen an empty list instead of showing a toast, so the
                    // recommend list still gets updated.
                    override fun error(e: Throwable) {
                        view.updateRecommendListUi(mutableListOf())
                    }
                })
    }
}
