/*
 * Loads paged recharge and refund bill lists for a fragment and cancels refund applications. Both
 * list loaders share mRecordList: page 1 replaces it with the response's records, later pages
 * append to it, and the whole list is pushed to the fragment. The caller supplies an
 * ObservableTransformer for each request, applied after commonTransformerA(). Each method casts
 * the generic MvcFragment view to a concrete fragment type. The view must therefore be a
 * RechargeListFragment for recharge calls and a RefundListFragment for refund and cancel calls, or
 * the cast throws ClassCastException.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.base.MvcFragment
import com.lanlelio.android.mvp.contract.BillListContract
import com.lanlelio.android.mvp.model.BillListModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CancelApplyRefundRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.fragment.RechargeListFragment
import com.lanlelio.android.mvp.ui.fragment.RefundListFragment
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

import io.reactivex.ObservableTransformer

import java.util.ArrayList

class BillPresenterImpl : BasePresenter<MvcFragment, BillListModelImpl>(), BillListContract.Presenter {
    /**
     * Rows accumulated across pages. It is replaced on page 1 and extended on later pages, and one
     * field serves both the recharge and refund loaders.
     */
    var mRecordList = ArrayList<BillListResponse.Record>()

    /**
     * Delegates unchanged to loadRechargeBillList; initRefund does the same for
     * loadRefundBillList.
     */
    fun initRechagre(pageNum:Int,transformer: ObservableTransformer<BillListResponse,BillListResponse>){
        loadRechargeBillList(pageNum,transformer)
    }

    fun initRefund(pageNum:Int,transformer: ObservableTransformer<BillListResponse,BillListResponse>){
        loadRefundBillList(pageNum,transformer)
    }

    /**
 * @Description 充值账单
 */
    override fun loadRechargeBillList(pageNum:Int,transformer: ObservableTransformer<BillListResponse,BillListResponse>) {

        model.findRechargeBillListRequest(BaseRequest(page=pageNum))
            .compose(SchedulersCompat.commonTransformerA())
            .compose(transformer)
            .subscribe(object : RxSubscribe<BillListResponse>() {
                override fun call(result: BillListResponse) {
                    // clear() empties the previous list object before the field is pointed at the
                    // response's own list, or at a new empty list when RecordList is null.
                    // Example: page 1 with 15 records leaves 15; page 2 with 10 more appends into
                    // that same list, giving 25.
                    if (pageNum == 1) {
                        mRecordList.clear()
                        mRecordList = result.RecordList ?: ArrayList()
                    } else {
                        mRecordList.addAll(result.RecordList ?: ArrayList())
                    }
                    // With a null RecordList, page 1 pushes an empty list, while a later page
                    // leaves the rows as they are and shows a "no more data" toast. An empty but
                    // non-null RecordList is pushed to the UI without any toast.
                    if (result.RecordList != null) {
                        (view as RechargeListFragment).updateRechargeListUi(mRecordList)
                    } else {
                        if(pageNum == 1){
                            (view as RechargeListFragment).updateRechargeListUi(ArrayList())
                        }else{
                            view.showToast("没有更多数据了")
                        }
                    }
                }

                // On error the accumulated list is left untouched and only a toast appears.
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

            })
    }

    /**
     * @Description 退款账单
     */
    override fun loadRefundBillList(pageNum:Int,transformer: ObservableTransformer<BillListResponse,BillListResponse>) {

        // Sends the fragment's status filter, the requested page number and a fixed page size of
        // 15.
        model.findRefundBillListRequest(
            RefundRequest(
                (view as RefundListFragment).status,
                pageNum,
                15
            )
        ).compose(SchedulersCompat.commonTransformerA())
            .compose(transformer)
            .subscribe(object : RxSubscribe<BillListResponse>() {
                override fun call(result: BillListResponse) {

                    // Same paging rule as the recharge loader: page 1 replaces the rows and later
                    // pages append, so page 1 with 15 and page 2 with 15 gives 30.
                    if (pageNum == 1) {
                        mRecordList.clear()
                        mRecordList = result.RecordList ?: ArrayList()
                    } else {
                        mRecordList.addAll(result.RecordList ?: ArrayList())
                    }
                    // A null list on a later page means no more data and leaves the existing rows
                    // shown.
                    if (result.RecordList != null) {
                        (view as RefundListFragment).updateRefundBillListUi(mRecordList)
                    }else {
                        if(pageNum == 1){
                            (view as RefundListFragment).updateRefundBillListUi(ArrayList())
                        }else{
                            view.showToast("没有更多数据了")
                        }
                    }
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })

    }

    /**
     * One request object is reused for every cancel, and each call overwrites RefundRequestId
     * before sending.
     */
    val cancelApplyRefundRequest = CancelApplyRefundRequest()
    fun cancelApplyRefund(mRefundRequestId: String) {
        RetrofitManager.getService()
            .cancelApplyRefund(cancelApplyRefundRequest.apply { RefundRequestId = mRefundRequestId })
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getProgressTransformer())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                // Only the IsSuccess flag is passed to the fragment; mRecordList is not changed
                // here.
                override fun call(result: IsSuccessResponse) {
                    (view as RefundListFragment).cancelApplyRefundSuccess(result.IsSuccess)
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }


}
