/*
 * Feeds the order list fragment of one status tab. init checks that the fragment has its status,
 * loadMyOrderList fetches one page and merges it into mOrderInfos, and the three order actions
 * send view.getOrderActionRequestParams() to the model. The caller supplies the transformer for
 * each page request, so the same loader serves the first load, pull to refresh and load more.
 * Action results go back through cancelOrderSuccess, confirmReceiptSuccess and delOrderSuccess,
 * and every failure is shown as a toast from ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.MyOrderListContract
import com.lanlelio.android.mvp.model.MyOrderListModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.MyOrderListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderListResponse
import com.lanlelio.android.mvp.ui.fragment.MyOrderListFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

/**
 * Pages through the orders of one status tab (view.bean) and runs the order actions on the order
 * the fragment last picked. The orders of every page loaded so far are kept, so a later page is
 * appended to what the view already shows.
 */
class MyOrderListPresenterImpl : BasePresenter<MyOrderListFragment, MyOrderListModelImpl>(), MyOrderListContract.Presenter {

    /**
     * Rows handed to updateListUi. Page 1 assigns a fresh ArrayList instead of clearing this one,
     * so a list the view received before a refresh is left unchanged. Later pages add to the same
     * object the view already holds.
     */
    var mOrderInfos: MutableList<MyOrderDetailsResponse.OrderInfo> = arrayListOf()

    fun init(pageNum: Int, transformer: ObservableTransformer<MyOrderListResponse, MyOrderListResponse>) {
        // Without a status tab in the arguments, the screen shows an empty toast and closes
        // without making any request.
        if (view.bean == null) {
            view.showToast("")
            view.backward()
        } else {
            loadMyOrderList(pageNum, transformer)
        }
    }

    override fun loadMyOrderList(pageNum: Int, transformer: ObservableTransformer<MyOrderListResponse, MyOrderListResponse>) {
        // init returns before this when view.bean is null. When this method is called directly
        // with a null bean, the status is sent as an empty OrderStatus.
        val request = MyOrderListRequest(OrderStatus = view.bean?.Status ?: "", page = pageNum)
        model.findMyOrderListRequest(request)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(transformer)
                .subscribe(object : RxSubscribe<MyOrderListResponse>() {
                    override fun call(result: MyOrderListResponse) {
                        // A null OrderList counts as empty: on page 1 it clears the rows, and on a
                        // later page it ends in the no-more-data toast. Example: page 1 brings 10
                        // rows and the view gets 10; page 2 brings 10 more and it gets 20; page 3
                        // brings none and the view keeps 20.
                        val orders = result.OrderList ?: arrayListOf()
                        // Page 1 replaces the rows, higher pages append. An empty higher page
                        // leaves the list as it is and only reports that no more data exists.
                        if (pageNum == 1) {
                            mOrderInfos = ArrayList(orders)
                            view.updateListUi(mOrderInfos)
                        } else if (orders.isNotEmpty()) {
                            mOrderInfos.addAll(orders)
                            view.updateListUi(mOrderInfos)
                        } else {
                            view.showToast("没有更多数据了")
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun cancelOrder() {
        // mOrderInfos is not changed here. Any change to the rows after an action is left to the
        // fragment's success callback.
        model.cancelOrderRequest(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.cancelOrderSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun confirmReceipt() {
        // The same order parameters as cancelOrder go to the confirm-receipt request.
        model.confirmReceipt(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.confirmReceiptSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun delOrder() {
        // Deleting does not remove the row from mOrderInfos; only delOrderSuccess on the fragment
        // reacts.
        model.delOrderRequest(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.delOrderSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
